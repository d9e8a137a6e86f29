/*
 * Shows the standings of one league division. The constructor sends a ListDivisionKingdoms
 * request, and build lays out a titled header above a bordered recycling list with a league header
 * row. Until the reply sets entries, the list shows a loading label. DivisionResponseRunnable then
 * fills entries, may change that label's text and lays out loader again. Tapping a row goes
 * through selectListener to the empire view of that kingdom.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.common.ui.recycle.RecyclingScrollPane;
import com.prirevik.titanempires.messages.KingdomRow;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.messages.ListDivisionKingdoms;
import com.prirevik.titanempires.messages.ListDivisionKingdomsResponse;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.List;

public class KingdomDivisionScreen extends BaseScreen {
    /**
     * Null until the reply arrives; DivisionListAdapter reads it for its count and rows.
     */
    List<KingdomRow> entries;
    RecyclingScrollPane loader;
    private LeagueTier league;
    StandingSelectListener selectListener;
    StyledLabel emptyLabel;

    public KingdomDivisionScreen(LeagueTier league2, long divisionId) {
        super("kingdomDivision-" + league2.name());
        this.league = league2;
        ListDivisionKingdoms request = new ListDivisionKingdoms();
        request.divisionId = divisionId;
        // The handler is registered on the request before the request is sent, and it receives the
        // request so it can remove itself later.
        request.addHandler(ListDivisionKingdomsResponse.class, new DivisionResponseListener(this, request));
        this.app.getConnection().send(request);
        this.selectListener = new KingdomSelectHandler(this);
    }

    @Override
    public void build() {
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        getRootGroup().addActor(rootTable);
        Table contentTable = new Table();
        // The title is the localized text for key LEAGUE_ plus the tier name, then a space, then
        // the localized LEAGUE text.
        rootTable.add(ScreenHeaders.createTitledButton(this.skin, Localizer.getGenericText("LEAGUE_" + this.league.name()) + " " + Localizer.getGenericText("LEAGUE"), false)).expandX().fillX();
        rootTable.row();
        rootTable.add(contentTable).expand().fill();
        this.loader = new RecyclingScrollPane(new DivisionListAdapter(this));
        this.loader.setHeader(new LeagueHeader(this.skin, this.league, ServerTime.toLocalTime(this.app.getLastSyncTime())));
        Table emptyView = new Table();
        // Kept as a field so an empty reply can replace the loading text.
        emptyView.add(this.emptyLabel = new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), new TextStyle("BD_Hero_Combined", 20, this.skin.getColor("white"), TextEffect.SHADOW))).expand();
        this.loader.setEmptyView(emptyView);
        BorderedStack borderedStack = new BorderedStack(this.skin, this.loader);
        borderedStack.setBorderColor(Colors.get("stone_tan"));
        contentTable.add(borderedStack).expand().fill();
    }
}
