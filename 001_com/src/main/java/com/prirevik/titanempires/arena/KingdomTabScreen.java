package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.messages.ListRecKingdomsResponse;
import com.prirevik.titanempires.messages.ListRecommendedKingdomsRequest;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.RequestExtendedKingdomInfoMessage;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.JoinEmpireUpsellPanel;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.KingdomListView;
import com.prirevik.titanempires.ui.widgets.LeaderboardPanel;
import com.prirevik.titanempires.ui.widgets.LeagueCard;
import com.prirevik.titanempires.ui.widgets.LeagueTabButton;
import com.prirevik.titanempires.ui.widgets.ProfileView;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.ui.widgets.ShadowTextField;
import com.prirevik.titanempires.ui.widgets.StyledTextFieldStyle;
import com.prirevik.titanempires.ui.widgets.TabButton;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.ClientFlag;
import com.prirevik.titanempires.util.ClientFlags;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with one tab per RankingTab; each tab's panel is built lazily on first selection, cached,
 * and dropped in releaseResources so the next selection rebuilds it.
 */
public class KingdomTabScreen extends ItemListPanel<LeagueTabButton, RankingTab> implements ChatEventListener {

    private Table joinPanel;
    /**
     * Created with the join panel; refreshRecommendations and the search classes use it, so they
     * assume that panel has been built.
     */
    RecyclingScrollPane kingdomList;

    ShadowTextField searchField;

    Label statusLabel;

    private Table leaguesPanel;

    private Table yourKingdomPanel;
    /**
     * Kept after releaseResources so a rebuilt members view can start at the old scroll position;
     * it is null until the Your Kingdom tab is first opened.
     */
    KingdomListView membersView;


    private ProfileView rankingView;

    private Table topPlayersPanel;

    /**
     * Lists that we've received from the server, and will contain a potentially empty list if we didn't get any matches
     * back, because we want to present an empty state.
     */
    List<KingdomRow> recommendedKingdoms = null;
    /**
     * Non-null search results take priority over recommendations, even when empty, so an empty
     * search shows the empty state rather than falling back.
     */
    List<KingdomRow> searchResults = null;
    /**
     * Tracks the last tab passed to switchToTab; show() reads it to decide on the join popup.
     */
    private RankingTab currentTab = RankingTab.YOUR_RANKING;

    /** Holds the top bar, which refresh makes again for the tabs of the player's membership. */
    private ActorHolder toolbar = new ActorHolder((Actor) null);

    public KingdomTabScreen() {
        super("kingdomTabScreen");
    }

    public KingdomTabScreen(RankingTab newTab) {
        this();
        // Replaces the initial selection set by the base class, so the screen opens on the
        // requested tab.
        current = newTab;
    }

    @Override
    protected LeagueTabButton createView(RankingTab item) {
        // Common button style
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle(skin.getDrawable("BaseScreen/friends/Nav_Tab"),
                skin.getDrawable("BaseScreen/friends/Nav_Tab_Down"),
                skin.getDrawable("BaseScreen/friends/Nav_Tab_Active"));
        return new LeagueTabButton(skin, buttonStyle, item);
    }

    @Override
    protected List<RankingTab> getItems() {
        List<RankingTab> tabList = new ArrayList<RankingTab>();
        for (RankingTab rankTab : RankingTab.values()) {
            // Show this tab as long as it's not Your Kingdom, or they're in a kingdom
            if (rankTab != RankingTab.YOUR_KINGDOM || app.getUser().getKingdomId() != 0) {
                tabList.add(rankTab);
            }
        }
        return tabList;
    }

    @Override
    public void build() {
        super.build();

        Table root = new Table();
        root.setFillParent(true);
        getRootGroup().addActor(root);

        // Background of the tab content
        placeholder.setBackground(skin.getDrawable("BaseScreen/friends/BG"));

        // Add the top bar
        toolbar.setChild(ScreenHeaders.createToolbar(skin, itemList));
        root.add(toolbar).expandX().fillX().height(BASE_DP_SIZE);
        root.row();
        root.add(placeholder).expand().fill();
    }

    @Override
    public boolean onGameEvent(Message event) {
        // Members data is only applied while the Your Kingdom tab is selected and its view exists;
        // otherwise the base class handles the event.
        if (event instanceof KingdomInfo && getSelected() == RankingTab.YOUR_KINGDOM && membersView != null) {
            membersView.setFilter((KingdomInfo) event);
            return true;
        } else {
            return super.onGameEvent(event);
        }
    }


    private Actor createJoinKingdomPanel() {
        if (joinPanel == null) {
            joinPanel = new Table();
            joinPanel.padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));
            TextLabelButton createKingdomBtn = new TextLabelButton(skin.getDrawable ("BaseScreen/buttons/button_brown"), Localizer.getGenericText("CREATE_KINGDOM"), new TextStyle("SoupOfJustice", 20, skin.getColor("white"), TextEffect.SHADOW));
            createKingdomBtn.addListener(new CreateKingdomListener(this));

            // Setup the text field for searches.
            searchField = new ShadowTextField("", new StyledTextFieldStyle("BD_Hero_Combined", 20, skin.getColor("dark_brown"), TextEffect.NORMAL, skin.getDrawable("BaseScreen/chat/Chat_Cursor"), skin.getDrawable("KingdomTabScreen/kingdom/text_input_small")));
            final ImageButton searchBtn = new ImageButton(skin.getDrawable("KingdomTabScreen/chat/Chat_Typebox_Search_Icon"));
            searchBtn.getStyle().up = skin.getDrawable("BaseScreen/kingdom/button_kingdom_brown");
            searchBtn.getStyle().down = skin.getDrawable("KingdomTabScreen/kingdom/button_kingdom_brown_alt");
            Table buttonLayer = new Table();
            buttonLayer.add(searchBtn).fillY().right().expand();
            Stack textInputPanel = new Stack();
            textInputPanel.add(searchField);
            textInputPanel.add(buttonLayer);

            // Make sure we don't have the text go under the button.
            searchField.getStyle().background.setRightWidth(searchBtn.getPrefWidth() + UIHelper.scaleForDensity(4));
            searchBtn.addListener(new SearchKingdomListener(this));

            // Add the recommended kingdoms list which will be filled in as soon as we know they are.
            KingdomListAdapter kingdomAdapter = new KingdomListAdapter(this, new KingdomSelectListener(this));
            kingdomList = new RecyclingScrollPane(kingdomAdapter);

            // Add the loading status
            Table statusPanel = new Table();
            statusLabel = new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), new TextStyle("BD_Hero_Combined", 20, skin.getColor("white"), TextEffect.SHADOW));
            statusPanel.add(statusLabel).expand();
            // The status panel shows whenever the adapter count is 0, both while loading and for
            // an empty result.
            kingdomList.setEmptyView(statusPanel);

            // Draw a border around the scroll view.
            BorderedStack bordered = new BorderedStack(skin, kingdomList, UIHelper.scaleForDensity(-5f));
            bordered.setBorderColor(Colors.get("stone_tan"));

            joinPanel.add(createKingdomBtn).expandX().fillX().padBottom(UIHelper.scaleForDensity(5)).minHeight(UIHelper.scaleForDensity(25));
            joinPanel.row();
            joinPanel.add(textInputPanel).expandX().fillX();
            joinPanel.row();
            joinPanel.add(bordered).expand().fill().padTop(UIHelper.scaleForDensity(3));

            // If we don't have a cached set of recommended kingdoms, then load some from the server.
            refreshRecommendations();
            if (recommendedKingdoms == null) {
                ListRecommendedKingdomsRequest request = new ListRecommendedKingdomsRequest();
                request.addHandler(ListRecKingdomsResponse.class, new RecommendedCallback(this, request));
                app.getNetwork().send(request);
            }
        }

        return joinPanel;
    }

    /**
     * Fix any UI after refreshing the list of kingdom recommendations.
     */
    final void refreshRecommendations() {
        // If we got an empty list back then show the empty state text.
        if (recommendedKingdoms != null && recommendedKingdoms.size() == 0 && searchResults == null) {
            statusLabel.setText(Localizer.getGenericText("NO_RECOMMENDED_KINGDOMS"));
        }

        kingdomList.updateLayout();
    }

    private Actor createLeaguesPanel() {
        if (leaguesPanel == null) {
            leaguesPanel = new Table();
            leaguesPanel.padLeft(UIHelper.scaleForDensity(5)).padRight(UIHelper.scaleForDensity(5)).padTop(UIHelper.scaleForDensity(5));

            // Add a header and a timer label for the countdown.
            Table prizes = new Table();
            prizes.padTop(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(10));
            PrizeCountdownLabel countdownLabel = new PrizeCountdownLabel(this, "", new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL));
            prizes.add(new StyledLabel(Localizer.getGenericText("KINGDOM_LEAGUES"), new TextStyle("SoupOfJustice", 28, skin.getColor("dark_brown"), TextEffect.NORMAL))).padBottom(UIHelper.scaleForDensity(5));
            prizes.row();
            prizes.add(new StyledLabel(Localizer.getGenericText("KINGDOM_LEAGUE_PRIZE_INFO"), new TextStyle("BD_Hero_Combined", 14, skin.getColor("dark_brown"), TextEffect.NORMAL)));
            prizes.row();
            prizes.add(countdownLabel);

            Stack boxStack = new Stack();
            boxStack.add(UIHelper.createBackgroundImage(skin, Colors.get("popup_bg"), false));
            boxStack.add(prizes);

            // Now setup the league cards.
            Table columns = new Table();
            columns.defaults().padLeft(UIHelper.scaleForDensity(2)).padRight(UIHelper.scaleForDensity(2));
            for (LeagueTier tier : LeagueTier.getTiers()) {
                LeagueCard card = new LeagueCard(skin, tier);
                // A rank of 0 means the player has no standing, so no card is marked active, even
                // in the matching tier.
                boolean isActive = (tier == app.getLeagueStatus().leagueTier && app.getLeagueStatus().rank != 0);
                card.updateRankState(isActive);

                // If this isn't the top diamond tier, then set the end time for the season.
                if (tier != LeagueTier.TOP_DIAMOND) {
                    card.setEndTime(app.getLeaguePrizeTime());
                } else {
                    card.setEndTime(app.getTopDiamondEndTime());
                }
                columns.add(card).expand().fill()
                        .width((Gdx.graphics.getWidth() - UIHelper.scaleForDensity(40)) / 7);
            }

            leaguesPanel.add(boxStack).padBottom(UIHelper.scaleForDensity(3)).fillX().expandX();
            leaguesPanel.row();
            leaguesPanel.add(columns).fill().expand();
        }
        return leaguesPanel;
    }

    private Actor createYourKingdomPanel() {
        if (yourKingdomPanel == null) {
            yourKingdomPanel = new Table();

            // Carry the scroll location of a previous view over to the new one
            if (membersView != null) {
                // On a rebuild the old view is only read for its scroll target and then replaced.
                membersView = new KingdomListView(skin, membersView.getScrollTarget());
            } else {
                membersView = new KingdomListView(skin);
            }

            // Make sure the data is setup properly.
            RequestExtendedKingdomInfoMessage reqExInfo = new RequestExtendedKingdomInfoMessage();
            // The members request is sent on every rebuild, so returning to the tab after a
            // release loads the data again.
            reqExInfo.kingdomId = app.getUser().getKingdomId();
            reqExInfo.addHandler(ExtendedKingdomInfo.class, new MembersCallback(this, reqExInfo));
            app.getNetwork().send(reqExInfo);

            // Finish setup
            yourKingdomPanel.add(membersView).fill().expand();
        }
        return yourKingdomPanel;
    }

    private Actor createRankingPanel() {
        if (rankingView == null) {
            // Shows the current user's own profile.
            rankingView = new ProfileView(skin, app.getUser().getPlayerId(), null);
        }
        return rankingView;
    }

    /**
     * Creates the panel which contains a ranked list of players across the game.
     * @return The actor which contains the panel.
     */
    private Actor createTopPlayersPanel() {
        if (topPlayersPanel == null) {
            topPlayersPanel = new LeaderboardPanel(skin);
        }

        return topPlayersPanel;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();

        // If we are on the join kingdom tab, show the join popup to the player.
        if (currentTab == RankingTab.JOIN_KINGDOM) {
            // Only show the popup if the player hasn't seen it before.
            if (!ClientFlags.getFlag(ClientFlag.VIEWED_JOIN_KINGDOM, false)) {
                new JoinEmpireUpsellPanel().show();
            }

            // Mark the player as having seen the panel by this point.
            ClientFlags.setFlag(ClientFlag.VIEWED_JOIN_KINGDOM, true);
        }
    }

    /**
     * Called in response to changes in the selected tab.
     *
     * @param newTab the tab whose content is shown
     */
    protected void switchToTab(RankingTab newTab) {
        switch (newTab) {
            case JOIN_KINGDOM:
                placeholder.setChild(createJoinKingdomPanel());
                break;
            case KINGDOM_LEAGUES:
                placeholder.setChild(createLeaguesPanel());
                break;
            case YOUR_KINGDOM:
                placeholder.setChild(createYourKingdomPanel());
                break;
            case YOUR_RANKING:
                placeholder.setChild(createRankingPanel());
                break;
            case TOP_PLAYERS:
                placeholder.setChild(createTopPlayersPanel());
                break;
            default:
                break;
        }

        // Updated after the content is swapped, so show() sees the tab that is now displayed.
        currentTab = newTab;
    }

    @Override
    protected void releaseResources() {
        if (rankingView != null) {
            // Unsubscribed before release so the discarded view stops receiving updates.
            rankingView.unsubscribe();
        }

        invalidateLayouts(joinPanel);
        invalidateLayouts(leaguesPanel);
        invalidateLayouts(yourKingdomPanel);
        invalidateLayouts(rankingView);
        invalidateLayouts(topPlayersPanel);

        // Cleared so the next switchToTab rebuilds each panel. The cached recommendations, search
        // results and members view are kept.
        joinPanel = null;
        leaguesPanel = null;
        yourKingdomPanel = null;
        rankingView = null;
        topPlayersPanel = null;
    }

    /**
     * Follows a leave once it is stored (EmpireMemberChangeHandler): the tabs again from getItems (no YOUR KINGDOM tab
     * without a kingdom) and the join page.
     */
    @Override
    public void refresh() {
        rebuild();
        toolbar.setChild(ScreenHeaders.createToolbar(skin, itemList));
        releaseResources();
        for (LeagueTabButton tab : itemList) {
            if (tab.getValue() == RankingTab.JOIN_KINGDOM) tab.getButton().setChecked(true);
        }
    }

    @Override
    protected void onItemAdded(RankingTab item) {
        onTabChanged(item);
    }

    @Override
    protected void onItemRemoved(RankingTab item) {
        // Gets the newly checked tab (ItemListenerBridge swaps the events) and switches to it.
        switchToTab(item);
    }

    protected void onTabChanged (RankingTab item) {

    }

    @Override
    public void onMemberLeft(long playerID) {
        if (membersView != null) {
            membersView.onMemberLeft(playerID);
        }
    }

    @Override
    public void onMemberRoleChanged(long playerID, MemberRole newRole) {
        if (membersView != null) {
            membersView.onMemberRoleChanged(playerID, newRole);
        }
    }

    @Override
    public void onRoleSwapped(MemberRole demoted, MemberRole promoted) {
        if (membersView != null) {
            membersView.onRoleSwapped(demoted, promoted);
        }
    }
}
