/*
 * Shows a kingdom's member list in a recycling scroll pane inside a stone-tan bordered frame. A
 * KingdomPanel is the header, a RankListContainer the footer, and a loading label the empty view.
 * setMembers hands the member data to the panel, re-sorts by the shared sortField, and performs a
 * pending initial scroll once. Chat events change member roles in place and relayout the pane; the
 * role callbacks need setMembers to have run first because they iterate members.
 * ScrollToRowListener, held in rowListener, writes a tapped row's position into scrollTarget.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PlayerKingdomRow;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.ui.DependencySkin;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class KingdomListView extends Table implements ChatEventListener {
    
    /**
     * Static, so the chosen sort is shared by every list view and outlives any one view;
     * setMembers applies it.
     */
    public static SortType sortField = SortType.INFLUENCE;

    // Each named for what its comparator orders by: last active, influence, titan power.
    static final Comparator<PlayerKingdomRow> byOnline = new ExpiryComparator();
    static final Comparator<PlayerKingdomRow> byInfluence = new ScoreComparator();
    static final Comparator<PlayerKingdomRow> byTitanPower = new LevelComparator();
    
    /**
     * Null until setMembers; the role-change callbacks dereference it.
     */
    ExtendedKingdomInfo members;
    /**
     * Written by ScrollToRowListener when a row is tapped; null before any tap.
     */
    Vector2 scrollTarget;
    /**
     * Collects the ids that onMemberLeft reports.
     */
    Set<Long> requestedIds = new HashSet<Long>();
    
    DependencySkin skin;
    GameApplication app;
    /**
     * Consumed once by the first setMembers call, then cleared.
     */
    private Vector2 initialScroll;
    com.prirevik.titanempires.ui.PacketHandler rowListener;
    com.prirevik.common.ui.recycle.RecyclingScrollPane scrollPane;
    private SortListener dataSource;

    KingdomPanel memberList;
    private Label loadingLabel;

    public KingdomListView(DependencySkin skin) {
        this(skin, null);
    }
    
    public KingdomListView(DependencySkin skin, Vector2 initialScroll) {
        this.skin = skin;
        // The running libGDX application listener must be a GameApplication, or this cast throws
        // ClassCastException.
        this.app = (GameApplication)Gdx.app.getApplicationListener();
        this.initialScroll = initialScroll;
        
        rowListener = new ScrollToRowListener(this);
        
        scrollPane = new com.prirevik.common.ui.recycle.RecyclingScrollPane(new RankListAdapter(this));

        dataSource = new RankSortListener(this);
        memberList = new KingdomPanel(skin, dataSource);

        RankListContainer container = new RankListContainer(this);
        
        scrollPane.setCacheEnabled(false);
        
        scrollPane.setHeader(memberList);
        scrollPane.setFooter(container);
        loadingLabel = new com.prirevik.titanempires.ui.StyledLabel(com.prirevik.titanempires.util.Localizer.getGenericText("GENERIC_LOADING"), new com.prirevik.titanempires.ui.TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), com.prirevik.titanempires.ui.TextEffect.SHADOW));
        Table loadingTable = new Table();
        loadingTable.add(loadingLabel).expand();
        scrollPane.setEmptyView(loadingTable);
        BorderedStack borderedStack = new BorderedStack(skin, scrollPane);
        borderedStack.setBorderColor(Colors.get("stone_tan"));
        this.add(borderedStack).expand().fill();
    }
    
    public void setMembers(ExtendedKingdomInfo members) {
        this.members = members;
        memberList.setEmpireInfo(members);
        // Re-applies the current static sort to the new data before the pane measures its items.
        this.dataSource.onSortChanged(sortField);
        
        //Forcing the scrollpane to update it's own size with all the items
        scrollPane.updateLayout();
        
        // At the first opportunity, do the initial scroll
        if (initialScroll != null) {
            scrollPane.scrollTo(initialScroll.x, initialScroll.y, 0, 0, true, true);
            scrollPane.updateVisualScroll();
            // Cleared so later setMembers calls, such as refreshes, leave the user's scroll
            // position alone.
            initialScroll = null;
        }
    }

    @Override
    public void onMemberLeft(long id) {
        memberList.onMemberLeft(id);
        requestedIds.add(id);
        scrollPane.updateLayout();
    }

    @Override
    public void onMemberRoleChanged(long id, MemberRole role) {
        // Requires setMembers first. Every row with a matching userID is updated, not just the
        // first one found.
        for (PlayerKingdomRow row : members.members) {
            if (row.playerRow.info.userID == id) {
                row.playerRow.info.kingdomRole = role;
            }
        }
        memberList.onMemberRoleChanged(id, role);
        this.scrollPane.updateLayout();
    }
    
    @Override
    public void onRoleSwapped(MemberRole origRole, MemberRole newRole) {
        for (PlayerKingdomRow row : members.members) {
            // Every member holding origRole moves to newRole. Members already in newRole are left
            // as they are, and equal roles change nothing.
            if (row.playerRow.info.kingdomRole == origRole) {
                row.playerRow.info.kingdomRole = newRole;
            }
        }
        this.scrollPane.updateLayout();
    }

    public Vector2 getScrollTarget() {
        return scrollTarget;
    }

    public void setFilter(com.prirevik.titanempires.messages.KingdomInfo value) {
        // Only once the members came (setMembers): the panel replaces the kingdom part of what they hold.
        if (members != null) {
            memberList.setEmpireDetails(value);
        }
    }
}
