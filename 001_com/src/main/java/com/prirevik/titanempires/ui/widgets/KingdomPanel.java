/*
 * Displays one kingdom as a header row with a drawer beneath it. The header holds the crest, name,
 * description, member count, influence and rank widgets, the join/leave and options buttons, and a
 * war row that appears while a war is still running. The drawer holds the sort tabs and the edit
 * and claim-leadership actions. The drawer stays pinned at the bottom, and DrawerToggleListener
 * reveals it by animating the header upward by the drawer's preferred height. The small listener
 * classes reach back through package-visible fields and through promptLeave and joinEmpire.
 * setEmpireInfo must run before any callback that triggers refresh, because refresh reads
 * empireInfo and the player state from game.getWorld() on every call.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.WeekDurations;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.KingdomFlags;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PlayerKingdomRow;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.arena.WarHistoryScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KingdomPanel extends WidgetGroup implements ChatEventListener {
    /**
     * Taken from the running application when the panel is constructed; the cast throws
     * ClassCastException unless the application listener is a GameApplication.
     */
    GameApplication game = (GameApplication) Gdx.app.getApplicationListener();

    /**
     * Null until setEmpireInfo runs; refresh, requestJoin's check aside, and the listeners
     * dereference it without a null check.
     */
    ExtendedKingdomInfo empireInfo;
    SortListener owner;
    /**
     * User ids passed to onMemberLeft since the kingdom info was last replaced (setEmpireDetails);
     * duplicates count once because this is a set.
     */
    private Set<Long> requestedEmpireIds;

    // controlled by the animation
    Table headerTable, drawerTable;
    private TextLabelButton kingdomOptionsButton;
    /**
     * Starts false, matching the drawer's disabled touch state; only DrawerToggleListener flips
     * it, together with the header move.
     */
    boolean expanded;

    TextLabelButton joinLeaveButton;
    private TextLabelButton editButton, claimLeadershipButton;

    TextLabelButton onlineTab, influenceTab, prizesTab, titanPowerTab;
    ToggleButtonGroup tabGroup;

    private KingdomFlag crestWidget;
    private Label nameLabel, descriptionLabel, memberCountLabel;
    private InfluenceWidget influenceWidget;
    private RankWidget territoryWidget;
    private Table warTable, editContainer, claimContainer, actionsTable;
    /**
     * Kept so refresh can collapse or restore the war row and the edit button's space through
     * Cells.ignore, instead of leaving empty gaps.
     */
    private Cell<?> warCell, editCell;
    private Stack warStack;
    private DependencySkin skin;
    private Table rowTable;

    /**
     * Builds the whole widget tree once; later calls only change text, visibility and the war
     * row's contents.
     */
    public KingdomPanel(DependencySkin skin, SortListener owner) {
        this.expanded = false;
        this.requestedEmpireIds = new HashSet<>();
        this.owner = owner;
        this.skin = skin;

        this.headerTable = new Table();
        this.rowTable = new Table();

        Stack rowStack = new Stack();
        rowStack.add(UIHelper.createBackgroundImage(skin, Colors.get("popup_bg"), false));
        rowStack.add(rowTable);
        headerTable.add(rowStack).expandX().fillX();

        crestWidget = new KingdomFlag(skin, new KingdomFlags());

        this.drawerTable = new Table();
        kingdomOptionsButton = new TextLabelButton(skin.getDrawable("BaseScreen/kingdom/button_kingdom_brown"),
                Localizer.getGenericText("KINGDOM_OPTIONS"), new TextStyle("SoupOfJustice", 20, skin.getColor("white"), TextEffect.SHADOW));
        // Toggle mode keeps the options button pressed while the drawer is open, mirroring the
        // expanded flag.
        kingdomOptionsButton.setToggleMode(true);
        kingdomOptionsButton.addListener(new DrawerToggleListener(this));

        joinLeaveButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), "",
                new TextStyle("SoupOfJustice", 20, skin.getColor("white"), TextEffect.SHADOW));
        joinLeaveButton.addListener(new JoinLeaveListener(this));

        editButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("EDIT_KINGDOM"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        editButton.addListener(new EditKingdomListener(this));

        claimLeadershipButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("ACTION_CLAIM_LEADERSHIP"), new TextStyle("SoupOfJustice", 16, skin.getColor("white"), TextEffect.SHADOW));
        claimLeadershipButton.addListener(new ClaimLeadershipListener(this));

        // A single listener instance is shared by all four tabs.
        TabChangeListener tabListener = new TabChangeListener(this);
        TextStyle tabStyle = new TextStyle("SoupOfJustice", 16, skin.getColor("dark_brown"), TextEffect.NORMAL);
        tabStyle.outlineColor = skin.getColor("white");

        // tabs
        onlineTab = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("ONLINE"), tabStyle);
        influenceTab = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("INFLUENCE"), tabStyle);
        prizesTab = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_tan"), Localizer.getGenericText("PRIZES"), tabStyle);
        titanPowerTab = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_tan"),
                Localizer.getGenericText("TITAN_POWER_NO_LINE"), tabStyle);
        onlineTab.addListener(tabListener);
        influenceTab.addListener(tabListener);
        prizesTab.addListener(tabListener);
        titanPowerTab.addListener(tabListener);
        tabGroup = new ToggleButtonGroup(influenceTab, onlineTab, prizesTab, titanPowerTab);
        // Marks the initially toggled tab from the static KingdomListView.sortField, so a new
        // panel shows the current sort; any other value leaves no tab toggled.
        switch (KingdomListView.sortField) {
            case INFLUENCE:
                influenceTab.setToggled(true);
                break;
            case ONLINE:
                onlineTab.setToggled(true);
                break;
            case PRIZES:
                prizesTab.setToggled(true);
                break;
            case TITAN_POWER:
                titanPowerTab.setToggled(true);
                break;
            default:
                break;
        }

        Table rightTopTable = new Table();
        rightTopTable.defaults().padTop(UIHelper.scaleForDensity(5f));
        rightTopTable.add(joinLeaveButton).expandY().fillX();
        rightTopTable.row();
        rightTopTable.add(kingdomOptionsButton).expandY().fillX().padBottom(UIHelper.scaleForDensity(5f));

        TextStyle headerStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL);
        TextStyle valueStyle = new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW);

        memberCountLabel = new StyledLabel("", valueStyle);

        Table membersRow = new Table();
        membersRow.defaults().padRight(UIHelper.scaleForDensity(2));
        membersRow.add(new StyledLabel(Localizer.getGenericText("MEMBERS") + ":", headerStyle)).right();
        membersRow.add(memberCountLabel).left();
        membersRow.row();

        // Make war history button
        FramedButton warHistoryButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_brown"));
        warHistoryButton.addListener(new RefreshListener(this));
        Label warHistoryLabel = new StyledLabel(Localizer.getGenericText("WAR_HISTORY_BUTTON"),
                new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW));
        Image warHistoryImage = new Image(skin.getDrawable("BaseScreen/war_update/icon_war_history"), Scaling.fit);
        warHistoryButton.getContentTable().add(warHistoryLabel).padLeft(UIHelper.scaleForDensity(5f));
        // The negative pad lets the icon spill 5 scaled units past its 35-unit cell on each side
        // without widening the button.
        warHistoryButton.getContentTable().add(warHistoryImage).size(UIHelper.scaleForDensity(35f)).pad(UIHelper.scaleForDensity(-5f));
        // Moving the icon behind the label keeps the text drawn on top where the enlarged icon
        // overlaps it.
        warHistoryImage.toBack(); // send to back for proper layering
        membersRow.add(warHistoryButton).colspan(2).padTop(UIHelper.scaleForDensity(5f));

        nameLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 24, skin.getColor("white"), TextEffect.SHADOW));
        descriptionLabel = new StyledLabel("", headerStyle);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.topLeft, Align.left);

        Table descriptionTable = new Table();
        descriptionTable.add(nameLabel).colspan(2).left().padLeft(UIHelper.scaleForDensity(5f));
        descriptionTable.row();
        descriptionTable.add(membersRow).expandY().top();
        descriptionTable.add(descriptionLabel).fill().expand().padLeft(UIHelper.scaleForDensity(10f)).top();
        descriptionTable.row();
        // This empty expanding cell takes the spare height, so the rows above stay at the top.
        descriptionTable.add().expandY();

        influenceWidget = new InfluenceWidget(this, skin);
        territoryWidget = new RankWidget(this, skin);

        Image topBlackBorder = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_top"));
        // Alpha 0 makes the border invisible while it still occupies its cell.
        topBlackBorder.getColor().a = 0f;
        rowTable.add(crestWidget).padTop(UIHelper.scaleForDensity(5f));
        rowTable.add(descriptionTable).expand().fill().padTop(UIHelper.scaleForDensity(5f));
        rowTable.add(influenceWidget).size(UIHelper.scaleForDensity(85f)).padTop(UIHelper.scaleForDensity(5f));
        rowTable.add(territoryWidget).size(UIHelper.scaleForDensity(85f)).padTop(UIHelper.scaleForDensity(5f));
        rowTable.add(rightTopTable).padTop(UIHelper.scaleForDensity(5f)).padRight(UIHelper.scaleForDensity(5f));
        warStack = new Stack();
        warStack.add(UIHelper.createBackgroundImage(skin, Colors.get("empire_war_red"), false));
        warTable = new Table();
        warStack.add(warTable);
        rowTable.row();
        // A colspan of 5 matches the five cells in the first row (crest, description, influence,
        // territory, right-hand buttons), so the war row spans the full width.
        warCell = rowTable.add(warStack).colspan(5).expandX().fillX();

        // Transparent border strip below the war row
        rowTable.row();
        // With height 5 and padBottom -5, the strip's cell adds 5 - 5 = 0 to the table height and
        // overlaps whatever lies below.
        rowTable.add(topBlackBorder).colspan(5).expandX().fillX().height(UIHelper.scaleForDensity(5f)).padBottom(UIHelper.scaleForDensity(-5f));

        // Compose filter
        Table tabTable = new Table();
        tabTable.defaults().padLeft(UIHelper.scaleForDensity(2f)).padRight(UIHelper.scaleForDensity(2f));
        tabTable.add(new StyledLabel(Localizer.getGenericText("FILTER"), new TextStyle("BD_Hero_Combined", 16,
                skin.getColor("white"), TextEffect.SHADOW))).colspan(3).left();
        tabTable.row();
        tabTable.add(onlineTab);
        tabTable.add(influenceTab);
        tabTable.add(prizesTab);
        tabTable.add(titanPowerTab);

        // Compose actions
        actionsTable = new Table();

        Table buttonTable = new Table();
        buttonTable.defaults().padLeft(UIHelper.scaleForDensity(5f));

        editContainer = new Table();
        editContainer.add(editButton);
        claimContainer = new Table();
        claimContainer.add(claimLeadershipButton);

        // The claim container expands to push both action buttons to the right edge; editCell is
        // kept so refresh can drop the edit button's space.
        buttonTable.add(claimContainer).right().expandX();
        editCell = buttonTable.add(editContainer).right();

        actionsTable.add(new StyledLabel(Localizer.getGenericText("ACTIONS"), new TextStyle("BD_Hero_Combined", 16,
                skin.getColor("white"), TextEffect.SHADOW))).right();
        actionsTable.row();
        actionsTable.add(buttonTable).right().expandX();

        Stack bottomPanelBackground = new Stack();
        Table bottomPanelTable = new Table();
        bottomPanelTable.defaults().pad(UIHelper.scaleForDensity(5f), UIHelper.scaleForDensity(2f),
                UIHelper.scaleForDensity(5f), UIHelper.scaleForDensity(2f));
        bottomPanelTable.add(tabTable);
        bottomPanelTable.add().expandX();
        bottomPanelTable.add(actionsTable);
        bottomPanelBackground.add(UIHelper.createBackgroundImage(skin, "brown", false));
        bottomPanelBackground.add(bottomPanelTable);
        bottomPanelBackground.add(BorderedStack.createBorderTable(skin, 0f, false, false));
        drawerTable.add(bottomPanelBackground).expand().fill();
        // The drawer starts collapsed under the header, so it ignores touches until
        // DrawerToggleListener enables its children.
        drawerTable.setTouchable(Touchable.disabled);

        // Actors added later draw on top, so the header covers the drawer until it slides upward.
        addActor(drawerTable);
        addActor(headerTable);
    }

    /**
     * Also the distance DrawerToggleListener moves the header to reveal the drawer.
     */
    public float getDrawerHeight() {
        return drawerTable.getPrefHeight();
    }

    @Override
    public float getPrefWidth() {
        // Reports no preferred width, so the parent layout decides the width; layout stretches
        // both tables to it.
        return 0;
    }

    @Override
    public float getPrefHeight() {
        // The taller table's height plus the header's current y offset, so the preferred height
        // grows as the header is animated upward over the drawer.
        return Math.max(drawerTable.getPrefHeight(), headerTable.getPrefHeight()) + headerTable.getY();
    }

    @Override
    public void layout() {
        // Both tables fill the panel width at their preferred heights; the drawer is anchored at y
        // 0 and the header is placed so its top edge meets getPrefHeight.
        headerTable.setSize(getWidth(), headerTable.getPrefHeight());
        drawerTable.setSize(getWidth(), drawerTable.getPrefHeight());
        headerTable.setPosition(0, getPrefHeight() - headerTable.getPrefHeight());
        drawerTable.setPosition(0, 0);
    }

    /**
     * Replaces the shown kingdom and redraws it. Unlike setEmpireDetails, it leaves
     * requestedEmpireIds as it is.
     */
    public void setEmpireInfo(ExtendedKingdomInfo info) {
        this.empireInfo = info;
        this.crestWidget.setKingdom(info.kingdomInfo.basicInfo.flag);
        refresh();
    }

    /**
     * Opens WarHistoryScreen for the shown kingdom; does nothing before setEmpireInfo has supplied
     * info.
     */
    final void requestJoin() {
        if (this.empireInfo != null) {
            game.getInputHandler().showScreen(new WarHistoryScreen(empireInfo.kingdomInfo));
        }
    }

    /**
     * Only RULER yields true. A null role would throw NullPointerException in the switch.
     */
    private static boolean isRuler(MemberRole role) {
        switch (role) {
            case RULER:
                return true;
            default:
                return false;
        }
    }

    private static boolean isLeaderOf(PlayerData player, KingdomInfo kingdom) {
        // True only when the player's kingdom id equals this kingdom's id and the player's role is
        // RULER; refresh uses it to show the edit button.
        return player.getKingdomId() == kingdom.basicInfo.kingdomID && isRuler(player.getPlayerRole());
    }

    @Override
    public void onMemberLeft(long userId) {
        // Recording the id before refresh lowers the displayed member count; reporting the same id
        // again changes nothing because the set ignores duplicates.
        this.requestedEmpireIds.add(userId);
        refresh();
    }

    @Override
    public void onMemberRoleChanged(long playerId, MemberRole newRole) {
        // The arguments are ignored; refresh recomputes every visibility from the current world
        // state.
        refresh();
    }

    @Override
    public void onRoleSwapped(MemberRole newRole, MemberRole oldRole) {
    }

    /**
     * Decides whether the claim-leadership button is shown. It returns false when the user is in
     * another kingdom. Otherwise the blocking roles are RULER, plus ELDER when the user is a
     * MEMBER. It returns false if any listed member in a blocking role was active less than
     * WEEK_MILLIS ago, and true otherwise, including for an empty list. Example: a MEMBER viewer
     * with an ELDER active recently gets false, while an ELDER viewer ignores that elder and
     * checks only rulers.
     */
    private static boolean canManageRequests(PlayerData user, List<PlayerKingdomRow> requests, long kingdomId) {
        if (kingdomId != user.getKingdomId()) {
            return false;
        }
        // EnumSet.of returns a mutable set, so ELDER can be added for MEMBER viewers.
        EnumSet<MemberRole> roles = EnumSet.of(MemberRole.RULER);
        if (user.getPlayerRole() == MemberRole.MEMBER) {
            roles.add(MemberRole.ELDER);
        }
        for (PlayerKingdomRow request : requests) {
            // An entry whose userLastActive is -1 yields 0 elapsed time, so it always counts as
            // recently active and blocks the claim if its role matches.
            if (timeSinceWarStart(request.playerRow.info) < WeekDurations.WEEK_MILLIS && roles.contains(request.playerRow.info.kingdomRole)) {
                return false;
            }
        }
        return true;
    }

    private static long timeSinceWarStart(BasicUserInfo entry) {
        // Elapsed server time since userLastActive, for example now 5000 and lastActive 2000 gives
        // 3000; the -1 marker maps to 0.
        return entry.userLastActive == -1 ? 0 : ServerTime.currentServerTime() - entry.userLastActive;
    }

    /**
     * Recomputes all displayed state from empireInfo and game.getWorld(); requires empireInfo, its
     * kingdomInfo, members and currentWarInfo to be non-null.
     */
    private void refresh() {
        // Show Edit Kingdom button if you are a leader
        editContainer.setVisible(isLeaderOf(game.getWorld(), empireInfo.kingdomInfo));

        // Show Claim Leadership button if no higher-ranked member has been active recently
        claimContainer.setVisible(canManageRequests(game.getWorld(), empireInfo.members, empireInfo.kingdomInfo.basicInfo.kingdomID));

        // Remove space for Edit Kingdom button if it is not visible
        Cells.ignore(editCell, !editContainer.isVisible());

        // Hide container if neither Edit Kingdom nor Claim Leadership should be visible
        actionsTable.setVisible(claimContainer.isVisible() || editContainer.isVisible());

        // Show correct Join/Leave button
        if (game.getWorld().getKingdomId() == empireInfo.kingdomInfo.basicInfo.kingdomID.longValue()) {
            // The shown kingdom is the player's own, which is also the case where
            // JoinLeaveListener calls promptLeave.
            joinLeaveButton.setLabelText(Localizer.getGenericText("LEAVE"));
        } else {
            joinLeaveButton.setLabelText(Localizer.getGenericText("JOIN_KINGDOM"));
        }

        // Each departure reported by onMemberLeft since the info came lowers this count. For
        // example, 11 members with 1 departure shows 10.
        int membersLeft = empireInfo.kingdomInfo.memberCount - requestedEmpireIds.size();

        // Long names are shortened with an ellipsis so the header row keeps its width.
        nameLabel.setText(UIHelper.truncateWithEllipsis(empireInfo.kingdomInfo.basicInfo.name));
        descriptionLabel.setText(empireInfo.kingdomInfo.description);
        // The count is shown against a fixed 50, for example 11 members with one reported
        // departure displays "10/50".
        memberCountLabel.setText(membersLeft + "/50");
        influenceWidget.setValue(empireInfo.kingdomInfo.influence.floatValue());
        territoryWidget.setLeague(empireInfo.kingdomInfo.league);
        territoryWidget.setRank(empireInfo.kingdomInfo.rank.intValue());

        // A war whose endTime equals or precedes the current server time counts as over, and its
        // row is collapsed and hidden; otherwise the row is rebuilt before its cell is restored.
        if (empireInfo.currentWarInfo.endTime <= ServerTime.currentServerTime()) {
            Cells.ignore(warCell);
            warStack.setVisible(false);
        } else {
            refreshWarRow();
            Cells.ignore(warCell, false);
            warStack.setVisible(true);
        }
    }

    /**
     * Rebuilds the war row from scratch on each call, so repeated refreshes never stack duplicate
     * widgets. The opponent starts as the attacker, and the sides swap when the defender is not
     * this kingdom. Example: this kingdom attacks with 30 points against a defender with 20, so
     * the defender is shown as the opponent, theirs = 20 and ours = 30.
     */
    private void refreshWarRow() {
        warTable.clearChildren();

        TextLabelButton warButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"),
                Localizer.getGenericText("VIEW_WAR_BUTTON"), 14);
        // A new button and listener are created on each rebuild, because clearChildren removed the
        // old ones.
        warButton.addListener(new JoinEmpireListener(this, warButton));
        BasicKingdomInfo theirEmpire;
        int theirEmpireScore, ourEmpireScore;
        theirEmpire = empireInfo.currentWarInfo.attacker;
        theirEmpireScore = empireInfo.currentWarInfo.attackerScore;
        ourEmpireScore = empireInfo.currentWarInfo.defenderScore;
        if (empireInfo.currentWarInfo.defender.kingdomID.longValue() != empireInfo.kingdomInfo.basicInfo.kingdomID.longValue()) {
            theirEmpireScore = empireInfo.currentWarInfo.defenderScore;
            theirEmpire = empireInfo.currentWarInfo.defender;
            ourEmpireScore = empireInfo.currentWarInfo.attackerScore;
        }

        KingdomFlag crest = new KingdomFlag(skin, theirEmpire.flag);

        TextStyle headerStyle = new TextStyle("BD_Hero_Combined", 12, skin.getColor("white"), TextEffect.SHADOW);
        Label theirEmpireLabel = new StyledLabel(theirEmpire.name, headerStyle);

        String warState;
        // Compares the opponent's score with ours to pick one of three status texts; equal scores
        // select the tie text.
        if (theirEmpireScore > ourEmpireScore) {
            warState = Localizer.getGenericText("EMPIRE_WINNING_WAR");
        } else if (theirEmpireScore < ourEmpireScore) {
            warState = Localizer.getGenericText("EMPIRE_LOSING_WAR");
        } else {
            warState = Localizer.getGenericText("EMPIRE_WAR_TIED");
        }


        Label warStateLabel = new StyledLabel(warState, new TextStyle("SoupOfJustice", 16, skin.getColor("yellow"), TextEffect.SHADOW));

        warTable.add(warStateLabel).padLeft(UIHelper.scaleForDensity(10f)).padRight(UIHelper.scaleForDensity(5f));
        warTable.add(crest).size(UIHelper.scaleForDensity(25f));
        warTable.add(theirEmpireLabel);
        // expandX with right() pushes the view-war button to the row's right edge, whatever the
        // width of the label and crest.
        warTable.add(warButton).height(UIHelper.scaleForDensity(25f)).width(UIHelper.scaleForDensity(85f)).expandX().right()
                .padRight(UIHelper.scaleForDensity(5f)).padTop(UIHelper.scaleForDensity(3f)).padBottom(UIHelper.scaleForDensity(3f));
    }

    /**
     * Only asks for confirmation; ResetConfirmListener receives the dialog's result. The text key
     * switches to the unclaimed-war variant when the profile lists any unclaimed wars.
     */
    final void promptLeave() {
        String text = "LEAVE_KINGDOM_PROMPT_TEXT";
        if (game.getWorld().getProfileData().unclaimedWars.size() > 0) {
            text = "LEAVE_KINGDOM_PROMPT_UNCLAIMED_WAR_TEXT";
        }
        DualButtonDialog dialog = new DualButtonDialog();
        dialog.setTitle(Localizer.getGenericText("LEAVE_KINGDOM_PROMPT_TITLE"))
                .setMessage(Localizer.getGenericText(text)).setLeftButtonText(Localizer.getGenericText("CANCEL"))
                .setRightButtonText(Localizer.getGenericText("LEAVE")).setCallback(new ResetConfirmListener(this)).show();
    }

    /**
     * Has three outcomes. If the truncated camera-zoom value is below influenceRequired, a popup
     * shows both numbers. Otherwise, for a kingdom that is not PRIVATE, the player either confirms
     * a switch or the join is sent at once. A PRIVATE kingdom only produces a notification.
     */
    final void joinEmpire(long kingdomId) {
        // The int cast truncates, for example 4.9 becomes 4, so it fails against a requirement of
        // 5.
        if ((int) game.getWorld().getCameraZoom() < empireInfo.kingdomInfo.influenceRequired) {
            String text = Localizer.formatText("NOT_ENOUGH_INFLUENCE", empireInfo.kingdomInfo.influenceRequired,
                    (int) game.getWorld().getCameraZoom());
            game.getInputHandler().showPopupOfType(text, 5, BadgeType.DEFAULT);
        } else if (empireInfo.kingdomInfo.accessPolicy != MemberPolicy.PRIVATE) {
            // Any non-zero kingdom id goes through the switch dialog, whose JoinInviteListener
            // handles the confirmation; only an id of 0 sends JoinKingdom straight away.
            if (game.getKingdomInfo().basicInfo.kingdomID.longValue() != 0) {
                DualButtonDialog dialog = new DualButtonDialog();
                dialog.setTitle(Localizer.getGenericText("SWITCH_KINGDOM_PROMPT_TITLE"))
                        .setMessage(Localizer.getGenericText("SWITCH_KINGDOM_PROMPT_TEXT")).setLeftButtonText(Localizer.getGenericText("CANCEL"))
                        .setRightButtonText(Localizer.getGenericText("SWITCH")).setCallback(new JoinInviteListener(this, kingdomId))
                        .show();
            } else {
                JoinKingdom jk = new JoinKingdom();
                jk.kingdomID = kingdomId;
                // The request is sent as a plain join, not as the acceptance of an invite.
                jk.isInviteAccept = false;
                game.getConnection().send(jk);
                // For INVITE kingdoms, the sent request does not make the player a member, so the
                // player is told and the button is disabled to block repeats.
                if (empireInfo.kingdomInfo.accessPolicy == MemberPolicy.INVITE) {
                    game.getInputHandler().showPopupOfType(Localizer.formatText("JOIN_INVITE_ONLY_EMPIRE_NOTIF", empireInfo.kingdomInfo.basicInfo.name), 3,
                            BadgeType.DEFAULT);
                    joinLeaveButton.setDisabled(true);
                }
            }
        } else {
            game.getInputHandler().showPopupOfType(Localizer.getGenericText("JOIN_PRIVATE_EMPIRE_NOTIF"), 3, BadgeType.DEFAULT);
        }
    }

    /**
     * Requires empireInfo to be set already, since only its kingdomInfo is replaced. The departure
     * set is cleared so the new memberCount is not lowered twice.
     */
    public void setEmpireDetails(KingdomInfo kingdom) {
        empireInfo.kingdomInfo = kingdom;
        // The server's count already leaves out the members it was told left.
        requestedEmpireIds.clear();
        crestWidget.setKingdom(kingdom.basicInfo.flag);
        refresh();
    }
}
