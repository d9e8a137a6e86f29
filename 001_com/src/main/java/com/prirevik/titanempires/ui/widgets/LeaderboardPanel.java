/*
 * Builds a tabbed leaderboard with rival, battle-ranking and titan-power lists, each shown by a
 * recycling scroll pane placed in one shared content holder. showRivals, showTopPlayers and
 * showTitanPower each recolour the tabs and swap in their pane. Each sends a request only while
 * its cached list is null. The battle and titan-power responses come back through RankingsListener
 * and TitanPowerListener, which post runnables that fill the list and refresh the pane.
 * swapPlayers plays a tween timeline over the rival list, and its callbacks run in a fixed order
 * and share the panel's swapHighlight, interactive flag and rivalPlayers list. act rewrites the
 * season countdown every frame.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ListRivalPlayersRequest;
import com.prirevik.titanempires.messages.ListRivalPlayersResponse;
import com.prirevik.titanempires.messages.ListTopPlayersRequest;
import com.prirevik.titanempires.messages.ListTopPlayersResponse;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.messages.RankCategory;
import com.prirevik.titanempires.messages.RivalPlayerRow;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PacketHandler;
import com.prirevik.titanempires.ui.MessageHandler;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

public class LeaderboardPanel extends Table {

    /**
     * A null list means its data has not arrived yet; the adapters report a count of 0 for null,
     * so the pane shows its loading view.
     */
    List<RivalPlayerRow> rivalPlayers = null;
    List<PlayerRow> topPlayers = null;
    List<PlayerRow> titanPowerPlayers = null;

    /**
     * Looked up from the running application, so a panel can only be built once the libGDX app is
     * running with a GameApplication listener.
     */
    GameApplication game = (GameApplication)Gdx.app.getApplicationListener();

    Group rowContainer;

    /**
     * Its alpha is set to 0 at the start of swapPlayers and tweened back to 1 after the swap
     * completes.
     */
    Color highlightColor = new Color(-1);
    /**
     * Set to false for the length of a swap animation; RivalRowClickListener ignores taps while it
     * is false.
     */
    boolean interactive = true;

    DependencySkin skin;

    private ActorHolder contentHolder;

    RankRow playerRow;

    static PlayerData gameState;
    static int refreshCounter;

    /**
     * Built once, on the first showRivals call, and reused afterwards; it holds the rival pane
     * with the swap highlight layered over it.
     */
    Stack loadingStack;

    /**
     * Only created when the world reports a positive last session time, so it stays null when no
     * rival tab exists.
     */
    MessageHandler rivalListener;
    PacketHandler topPlayersListener;
    PacketHandler titanPowerListener;

    private LeaderboardTab rivalTab;
    private LeaderboardTab topPlayersTab;
    private LeaderboardTab titanPowerTab;

    private Label countdownLabel;

    RecyclingScrollPane rivalScroll;
    RecyclingScrollPane topPlayersScroll;
    RecyclingScrollPane titanPowerScroll;

    /**
     * A floating row, framed by two borders, that is shown over the rival list only while a swap
     * plays.
     */
    SwapHighlightTable swapHighlight;

    private Table topBorder;
    private Table bottomBorder;

    public LeaderboardPanel(DependencySkin skin) {
        this.skin = skin;

        contentHolder = new ActorHolder(null);

        // The same test guards showRivals, so the rival tab, listener and pane exist exactly when
        // this is true.
        final boolean hasRivalPlayers = this.game.getWorld().getLastSessionTime() > 0;

        if (hasRivalPlayers) {
            this.rivalListener = new RivalRowClickListener(this, skin);
        }

        this.topPlayersListener = new TopPlayerRowClickListener(this, skin);
        this.titanPowerListener = new RowScrollListener(this, skin);

        Table panelHolder = new Table();

        // Without rivals, rivalTab stays null, and the other show methods check for that before
        // recolouring it.
        if (hasRivalPlayers) {
            this.rivalTab = new LeaderboardTab(this, skin, Localizer.getGenericText("RIVAL_PLAYERS"));
            this.rivalTab.addListener(new RivalTabListener(this));
        }

        this.topPlayersTab = new LeaderboardTab(this, skin, Localizer.getGenericText("TOP_PLAYERS"));
        this.topPlayersTab.addListener(new TopPlayersTabListener(this));
        this.titanPowerTab = new LeaderboardTab(this, skin, Localizer.getGenericText("TOP_TITAN_POWER"));
        this.titanPowerTab.addListener(new TitanPowerTabListener(this));

        Table seasonTable = new Table();
        this.countdownLabel = new StyledLabel(" ", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"), TextEffect.NORMAL));
        // The season header shows the rankings index, and the countdown label under it is filled
        // in by act.
        seasonTable.add(new StyledLabel(Localizer.formatText("SEASON_HEADER", Integer.valueOf(this.game.getRankings().getIndex())) + ":", new TextStyle("SoupOfJustice", 16, skin.getColor("dark_brown"), TextEffect.NORMAL))).padTop(UIHelper.scaleForDensity(5.0F));
        seasonTable.row();
        seasonTable.add(this.countdownLabel).right();

        Table titleTable = new Table();
        if (hasRivalPlayers) {
            titleTable.add(this.rivalTab).height(UIHelper.scaleForDensity(30.0F)).padLeft(UIHelper.scaleForDensity(5.0F)).bottom();
        }
        titleTable.add(this.topPlayersTab).height(UIHelper.scaleForDensity(30.0F)).padLeft(UIHelper.scaleForDensity(5.0F)).bottom();
        // Only this tab expands and aligns left, which packs the tabs to the left and pushes the
        // season table to the right edge.
        titleTable.add(this.titanPowerTab).height(UIHelper.scaleForDensity(30.0F)).padLeft(UIHelper.scaleForDensity(5.0F)).expandX().left().bottom();
        titleTable.add(seasonTable).padRight(UIHelper.scaleForDensity(5.0F));

        Image whiteSquare = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        whiteSquare.setColor(Colors.get("dark_brown"));
        Image topBorderImage = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_top"));
        topBorderImage.getColor().a = 0.4F;
        Image bottomBorderImage = new Image(skin.getDrawable("BaseScreen/singleplayer/black_border_bottom"));
        bottomBorderImage.getColor().a = 0.4F;

        Stack layout = new Stack();
        panelHolder.add(titleTable).expandX().fillX().padTop(UIHelper.scaleForDensity(5.0F));
        panelHolder.row();
        // The negative bottom pad lets the top border's shadow overlap the content below instead
        // of taking space of its own.
        panelHolder.add(topBorderImage).expandX().fillX().height(UIHelper.scaleForDensity(5.0F)).padBottom(UIHelper.scaleForDensity(-5.0F));

        Image whiteSquare2 = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        whiteSquare2.setColor(Colors.get("popup_bg"));
        layout.add(whiteSquare2);
        layout.add(panelHolder);

        Table contentTable = new Table();
        contentTable.add(layout).expandX().fillX();
        contentTable.row();
        contentTable.add(this.contentHolder).expand().fill().padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
        contentTable.row();
        // Likewise, the negative top pad draws the bottom border over the last part of the
        // content.
        contentTable.add(bottomBorderImage).expandX().fillX().height(UIHelper.scaleForDensity(5.0F)).padTop(UIHelper.scaleForDensity(-5.0F));

        // Moving these to the end of their parent's children makes them draw after, and so over,
        // the scrolling content.
        layout.toFront();
        bottomBorderImage.toFront();

        Stack leaderStack = new Stack();
        Image whiteSquare3 = new Image(skin.getDrawable("BaseScreen/gifting/whitesquare"));
        whiteSquare3.setColor(Colors.get("stone_tan"));
        leaderStack.add(whiteSquare3);
        leaderStack.add(contentTable);

        this.add(leaderStack).expand().fill();

        // The rival tab opens first when it exists; otherwise the battle ranking opens.
        if (hasRivalPlayers) {
            showRivals();
        }
        else {
            showTopPlayers();
        }

    }

    final void showRivals() {
        // Returning here keeps rivalTab from being dereferenced when the constructor never created
        // it.
        if (this.game.getWorld().getLastSessionTime() <= 0) {
            return;
        }
        // The request is sent only while no rival data is cached, so switching back to this tab
        // later does not fetch again.
        if (this.rivalPlayers == null) {
            ListRivalPlayersRequest request = new ListRivalPlayersRequest();
            request.addHandler(ListRivalPlayersResponse.class, new RankLoadCallback(this, request));
            this.game.getConnection().send(request);
        }

        this.rivalTab.setTabColor(Colors.get("dark_brown"));
        this.topPlayersTab.setTabColor(Colors.get("attack_bg_brown"));
        this.titanPowerTab.setTabColor(Colors.get("attack_bg_brown"));
        // Everything inside this block is built once, and later calls only re-attach the stored
        // stack.
        if (this.loadingStack == null) {
            this.loadingStack = new Stack();

            this.swapHighlight = new SwapHighlightTable(this);
            this.bottomBorder = new Table();
            this.bottomBorder.setBackground(this.skin.getDrawable("BaseScreen/singleplayer/black_border_bottom"));
            this.playerRow = new RankRow(this, this.skin, null);
            this.playerRow.setBackgroundDrawable(this.skin.getDrawable("BaseScreen/buttons/button_green"));
            this.topBorder = new Table();
            this.topBorder.setBackground(this.skin.getDrawable("BaseScreen/singleplayer/black_border_top"));
            this.swapHighlight.add(this.bottomBorder).expandX().fill();
            this.swapHighlight.row();
            this.swapHighlight.add(this.playerRow).expandX().fill();
            this.swapHighlight.row();
            this.swapHighlight.add(this.topBorder).expandX().fill();
            this.swapHighlight.setVisible(false);
            // Transform is enabled so that scale tweens on the table also scale its children. The
            // origin is set to its centre so it grows around its middle.
            this.swapHighlight.setTransform(true);
            this.swapHighlight.setOrigin(this.swapHighlight.getPrefWidth() / 2.0F, this.swapHighlight.getPrefHeight() / 2.0F);

            this.rivalScroll = new LoadingPane(this, new RivalListAdapter(this));
            Table loading = new Table();
            loading.add(new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), new TextStyle("BD_Hero_Combined", 20, this.skin.getColor("white"), TextEffect.SHADOW))).expand();
            // The loading label shows while the adapter reports no rows.
            this.rivalScroll.setEmptyView(loading);

            this.loadingStack.add(this.rivalScroll);
            this.loadingStack.addActor(this.swapHighlight);
        }
        this.contentHolder.setChild(this.loadingStack);
    }

    /**
     * Animates the row at rank playerRank2 travelling to rank playerRank1. Note the crossed
     * naming: rivalPlayer1 is the entry at playerRank2 and rivalPlayer2 the entry at playerRank1.
     * The list is swapped at once, and SwapCompleteCallback later puts each entry back at the
     * index it held on entry to this method. For ranks 5 and 25, the entry from 25 briefly sits at
     * 5, the view scrolls to 25, and at the end both are back where they started.
     */
    final void swapPlayers(final int playerRank1, final int playerRank2) {
        // Ranks are 1-based positions in the rival list
        if (playerRank2 <= 0 || playerRank2 > this.rivalPlayers.size() || playerRank1 <= 0 || playerRank1 > this.rivalPlayers.size()) {
            // Returns when either rank is outside 1..size.
            return;
        }
        final RivalPlayerRow rivalPlayer1 = this.rivalPlayers.get(playerRank2 - 1);
        final RivalPlayerRow rivalPlayer2 = this.rivalPlayers.get(playerRank1 - 1);

        aurelienribon.tweenengine.Timeline mainGroup = aurelienribon.tweenengine.Timeline.createSequence();
        aurelienribon.tweenengine.Timeline swapHighlightAnimation = aurelienribon.tweenengine.Timeline.createParallel();
        aurelienribon.tweenengine.Timeline returnAnimation = aurelienribon.tweenengine.Timeline.createParallel();

        this.playerRow.getPrefHeight();
        // The highlight row shows the entry that is being moved, and it is bound before its height
        // is read below.
        this.playerRow.bindEntry(rivalPlayer1);
        this.rivalPlayers.set(playerRank2 - 1, rivalPlayer2);
        this.rivalPlayers.set(playerRank1 - 1, rivalPlayer1);
        this.rivalScroll.updateLayout();
        float cachedRowHeight = this.playerRow.getPrefHeight();
        // Turns the item's position into a scroll offset: the pane's preferred height minus the
        // row's top edge, which is the item y plus one row height.
        float scrollPos = this.rivalScroll.getPrefHeight() - (this.rivalScroll.getItemY(playerRank1 - 1) + cachedRowHeight);
        this.rivalScroll.scrollTo(0.0F, scrollPos, 0.0F, cachedRowHeight, false, true);
        this.rivalScroll.updateVisualScroll();
        // Input stays disabled, both by flag and by touchability, until SwapCompleteCallback
        // restores them. An interrupted timeline would leave the list untouchable.
        this.interactive = false;

        this.highlightColor.a = 0.0F;
        this.bottomBorder.getColor().set(1.0F, 1.0F, 1.0F, 0.0F);
        this.topBorder.getColor().set(1.0F, 1.0F, 1.0F, 0.0F);

        this.loadingStack.setTouchable(Touchable.disabled);

        // Step 1, 0.1 s after the start: place the highlight on the moved row and show it.
        mainGroup.push(aurelienribon.tweenengine.Tween.call(new ScrollToPlayerCallback(this, rivalPlayer1)).delay(0.1F));

        float swapHeight = this.rivalScroll.getHeight();
        float targetY = swapHeight / 2.0F;
        // Step 2 runs these in parallel: the highlight moves toward the pane's vertical middle, it
        // bounces toward 1.2 over 0.65 s (targetOpacity 1.3 is only a duration factor, 0.5 × 1.3),
        // and both borders fade toward 0.6.
        swapHighlightAnimation.push(aurelienribon.tweenengine.Tween.to(this.swapHighlight.getTweenTarget(), 2, 0.5F).target(targetY).ease(aurelienribon.tweenengine.equations.Quad.IN));

        float targetScale = 1.2F;
        float targetOpacity = 1.3F;
        swapHighlightAnimation.push(aurelienribon.tweenengine.Tween.to(this.swapHighlight, 2, 0.5F * targetOpacity).target(targetScale).ease(aurelienribon.tweenengine.equations.Bounce.OUT));
        swapHighlightAnimation.push(aurelienribon.tweenengine.Tween.to(this.bottomBorder, 3, 0.5F).target(0.6F));
        swapHighlightAnimation.push(aurelienribon.tweenengine.Tween.to(this.topBorder, 3, 0.5F).target(0.6F));

        mainGroup.push(swapHighlightAnimation);

        float maxScrollY = this.rivalScroll.getMaxY();
        // floor(|rank difference| / 10) clamped to 1..3 seconds. Ranks 5 and 25 give 2 s, 5 and 12
        // give 1 s, and 5 and 60 give 3 s.
        float swapDuration = (float)Math.min(3.0D, Math.max(1.0D, Math.floor(Math.abs(playerRank2 - playerRank1) / 10.0D)));

        float scrollTargetY = this.rivalScroll.getPrefHeight() - (this.rivalScroll.getItemY(playerRank2 - 1) + cachedRowHeight * 0.5F);
        // Takes the centre of the destination row, mirrors it against the maximum scroll and adds
        // half the pane height, then clamps to 0..getMaxY so the scroll never overshoots.
        scrollTargetY = Math.min(Math.max(maxScrollY - scrollTargetY + this.rivalScroll.getHeight() / 2.0F, 0.0F), this.rivalScroll.getMaxY());

        // Step 3 scrolls the pane toward the destination. Step 4 then moves the highlight onto the
        // row of rivalPlayer2.
        mainGroup.push(aurelienribon.tweenengine.Tween.to(this.rivalScroll, 2, swapDuration).target(scrollTargetY).ease(aurelienribon.tweenengine.equations.Quad.INOUT));
        mainGroup.push(aurelienribon.tweenengine.Tween.call(new ScrollToTargetCallback(this, rivalPlayer2)));

        // Step 5 bounces the highlight back to 1.0 and fades the borders out, all in parallel.
        returnAnimation.push(aurelienribon.tweenengine.Tween.to(this.swapHighlight, 2, 0.75F).target(1.0F).ease(aurelienribon.tweenengine.equations.Bounce.OUT));
        returnAnimation.push(aurelienribon.tweenengine.Tween.to(this.bottomBorder, 3, 0.5F).target(0.0F));
        returnAnimation.push(aurelienribon.tweenengine.Tween.to(this.topBorder, 3, 0.5F).target(0.0F));
        mainGroup.push(returnAnimation);

        // Step 6 restores the list, flips the rank signs, hides the highlight and re-enables
        // input. After that, highlightColor fades in over 1.8 s and ResetPlayerFlagCallback runs
        // last.
        mainGroup.push(aurelienribon.tweenengine.Tween.call(new SwapCompleteCallback(this, playerRank2, rivalPlayer1, playerRank1, rivalPlayer2)));

        mainGroup.push(aurelienribon.tweenengine.Tween.to(this.highlightColor, 1, 1.8F).target(1.0F));
        mainGroup.push(aurelienribon.tweenengine.Tween.call(new ResetPlayerFlagCallback(this, rivalPlayer2)));

        // The whole sequence starts after a 1 s delay and is driven by the game's action manager.
        mainGroup.delay(1.0F);
        mainGroup.start(this.game.getActionManager());
    }

    final void showTopPlayers() {
        // Fetched only while uncached. Unlike the rival view, a new scroll pane is built on every
        // call, so the scroll position is not kept between tab switches.
        if (this.topPlayers == null) {
            ListTopPlayersRequest request = new ListTopPlayersRequest();
            request.rankType = RankCategory.BATTLE;
            request.addHandler(ListTopPlayersResponse.class, new RankingsListener(this, request));
            this.game.getConnection().send(request);
        }

        // rivalTab is null when the constructor skipped the rival tab.
        if (this.rivalTab != null) {
            this.rivalTab.setTabColor(Colors.get("attack_bg_brown"));
        }
        this.topPlayersTab.setTabColor(Colors.get("dark_brown"));
        this.titanPowerTab.setTabColor(Colors.get("attack_bg_brown"));
        this.topPlayersScroll = new RecyclingScrollPane(new TopPlayersAdapter(this));
        Table loading = new Table();
        loading.add(new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), new TextStyle("BD_Hero_Combined", 20, this.skin.getColor("white"), TextEffect.SHADOW))).expand();
        this.topPlayersScroll.setEmptyView(loading);
        this.contentHolder.setChild(this.topPlayersScroll);
    }

    final void showTitanPower() {
        // Same pattern as showTopPlayers, but for the titan-power category, with its own cached
        // list and listener.
        if (this.titanPowerPlayers == null) {
            ListTopPlayersRequest request = new ListTopPlayersRequest();
            request.rankType = RankCategory.TITAN_POWER;
            request.addHandler(ListTopPlayersResponse.class, new TitanPowerListener(this, request));
            this.game.getConnection().send(request);
        }

        if (this.rivalTab != null) {
            this.rivalTab.setTabColor(Colors.get("attack_bg_brown"));
        }
        this.topPlayersTab.setTabColor(Colors.get("attack_bg_brown"));
        this.titanPowerTab.setTabColor(Colors.get("dark_brown"));
        this.titanPowerScroll = new RecyclingScrollPane(new TitanPowerAdapter(this));
        Table loading = new Table();
        loading.add(new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), new TextStyle("BD_Hero_Combined", 20, this.skin.getColor("white"), TextEffect.SHADOW))).expand();
        this.titanPowerScroll.setEmptyView(loading);
        this.contentHolder.setChild(this.titanPowerScroll);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Recomputed every frame, so the countdown ticks down without a timer of its own.
        if (this.countdownLabel != null) {
            // Remaining season time is the end time minus the current time converted with
            // ServerTime.toServerTime.
            this.countdownLabel.setText(Localizer.formatDurationShort(this.game.getRankings().getTimestamp() - ServerTime.toServerTime(System.currentTimeMillis())));
        }
    }
}
