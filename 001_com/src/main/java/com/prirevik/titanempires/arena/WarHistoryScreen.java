/*
 * Shows the recent wars of one kingdom. loadScreen sends a ListRecentWarsRequest on every load;
 * the first time it only marks the screen as loading, while a later load draws the cached list at
 * once. onGameEvent takes the matching ListRecentWarsResponse, caches its results and rebuilds the
 * content table, which build creates over a tinted background. buildList puts a header with a
 * close button above a scrolling list of result tables.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.ListRecentWarsRequest;
import com.prirevik.titanempires.messages.ListRecentWarsResponse;
import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.war.WarResultsTable;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

/**
 * History of a kingdom's wars: asks the server for the kingdom's recent wars and lists one
 * result table per war, each with its war log button.
 */
public class WarHistoryScreen extends BaseScreen {

    /**
     * Its kingdom ID is sent in the request and used to pick the matching response.
     */
    private final KingdomInfo kingdom;
    private Table contentTable;
    /**
     * True from the first request until its response arrives; getRowOffset reads it.
     */
    private boolean loading;
    /** Kept so that a reload (coming back from a war's battle log) builds at once, as WarBattleLogScreen does. */
    private List<RecentWar> wars;

    public WarHistoryScreen(KingdomInfo kingdom) {
        super("WarHistoryScreen");
        this.kingdom = kingdom;
    }

    @Override
    public void loadScreen() {
        super.loadScreen();
        // Registered before the request goes out, so the response can be read when it arrives.
        app.registerMessageType(ListRecentWarsResponse.class);
        ListRecentWarsRequest request = new ListRecentWarsRequest();
        request.kingdomId = this.kingdom.basicInfo.kingdomID;
        request.onlyLastWar = false;
        // Sent even when a cached list exists, so the list is drawn again with fresh results once
        // the answer comes.
        app.getNetwork().send(request);
        // buildList needs contentTable, which build creates.
        if (this.wars != null) {
            buildList(this.wars);
            return;
        }
        this.loading = true;
        // The screen stays in CREATING until onGameEvent sets CREATED.
        this.state = LoadState.CREATING;
    }

    @Override
    public float getRowOffset(int wrapCount) {
        // 0 while the first answer is awaited, 1 afterwards.
        return this.loading ? 0 : 1;
    }

    @Override
    public void build() {
        Stack rootStack = new Stack();
        rootStack.setFillParent(true);
        getRootGroup().addActor(rootStack);
        // The named color is copied before its alpha is changed, so the shared "stone_tan" entry
        // keeps its own alpha.
        Color c = new Color(Colors.get("stone_tan"));
        c.a = 0.8f;
        Image background = UIHelper.createBackgroundImage(this.skin, c, false);
        // Left empty here; buildList fills it.
        this.contentTable = new Table();
        rootStack.add(background);
        rootStack.add(this.contentTable);
    }

    @Override
    public boolean onGameEvent(Message msg) {
        if (msg instanceof ListRecentWarsResponse) {
            ListRecentWarsResponse response = (ListRecentWarsResponse) msg;
            // Answers for another kingdom (an earlier screen) are left alone.
            if (response.kingdomID.longValue() == this.kingdom.basicInfo.kingdomID.longValue()) {
                this.loading = false;
                // The results are cached for later loads as well as drawn.
                buildList(this.wars = response.results);
                this.state = LoadState.CREATED;
                return true;
            }
        }
        // False leaves the message to other handlers.
        return false;
    }

    private void buildList(List<RecentWar> wars) {
        // Cleared first, so a second response replaces the list instead of adding a second header
        // and list below it.
        this.contentTable.clearChildren();
        Table header = ScreenHeaders.createStyledHeaderBar(this.skin, Localizer.getGenericText("WAR_RESULTS_WINDOW_TITLE"), new HistoryCloseListener(this), true, 0);
        Table list = new Table();
        for (RecentWar war : wars) {
            list.add(new WarResultsTable(this.skin, this.kingdom.basicInfo, war, null)).expandX().fillX().pad(UIHelper.scaleForDensity(5));
            list.row();
        }
        // An empty result shows a single "no recent wars" label instead of an empty scroll pane.
        if (wars.isEmpty()) {
            list.add(new StyledLabel(Localizer.getGenericText("NO_RECENT_WARS"), new TextStyle("BD_Hero_Combined", 16, Colors.get("dark_brown"), TextEffect.NORMAL)));
        }
        this.contentTable.add(header).expandX().fillX();
        this.contentTable.row();
        // top() keeps a short list at the top of the space.
        this.contentTable.add(new ScrollPane(list)).expand().fill().top();
    }

    /**
     * Static, so it holds the screen through its own field.
     */
    static class HistoryCloseListener extends ChangeListener {
        final WarHistoryScreen screen;

        HistoryCloseListener(WarHistoryScreen screen) {
            this.screen = screen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // The close button in the header leaves the screen the same way the back action does.
            this.screen.handleBack();
        }
    }
}
