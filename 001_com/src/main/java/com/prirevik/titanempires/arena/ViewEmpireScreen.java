/*
 * Screen listing the members of one empire, chosen by ID. build lays out a header bar above a
 * KingdomListView and then asks the server for the extended kingdom info. EmpireUpdateHandler and
 * EmpireUpdateRunnable later fill in the header title, empireData and the member list. Chat events
 * about members leaving or changing roles go straight to the list view, so build must have run
 * before any of them arrives.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.RequestExtendedKingdomInfoMessage;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.ui.widgets.HeaderBar;
import com.prirevik.titanempires.ui.widgets.KingdomListView;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ViewEmpireScreen extends BaseScreen implements ChatEventListener {
    /**
     * These three fields are package-visible because EmpireUpdateRunnable writes them when the
     * reply arrives.
     */
    HeaderBar headerLabel;
    KingdomListView empireView;
    KingdomInfo empireData;
    private long empireId;

    public ViewEmpireScreen(long empireId, boolean flag) {
        super("viewEmpire");
        this.empireId = empireId;
    }

    public ViewEmpireScreen(long empireId) {
        this(empireId, false);
    }

    @Override
    public void build() {
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        this.getRootGroup().addActor(rootTable);
        Table contentTable = new Table();
        // The title starts empty and is set from the kingdom name once the reply arrives.
        this.headerLabel = ScreenHeaders.createTitledButton(this.skin, "", true);
        rootTable.add(this.headerLabel).expandX().fillX().height(BASE_DP_SIZE);
        rootTable.row();
        rootTable.add(contentTable).expand().fill();
        this.empireView = new KingdomListView(this.skin);
        // empireView is assigned before the request is sent, because the reply's runnable writes
        // the members into it.
        this.requestMembers();
        contentTable.add(this.empireView).fill().expand();
    }

    public void requestMembers() {
        RequestExtendedKingdomInfoMessage request = new RequestExtendedKingdomInfoMessage();
        request.kingdomId = this.empireId;
        // Each request gets a new handler that unregisters itself after its first reply, so every
        // refresh registers its own handler.
        request.addHandler(ExtendedKingdomInfo.class, new EmpireUpdateHandler(this, request));
        this.app.getConnection().send(request);
    }

    /** Loads the members again: after the player leaves, the view shows the empire as the server now has it. */
    @Override
    public void refresh() {
        requestMembers();
    }

    public long getEmpireId() {
        return this.empireId;
    }

    @Override
    public void onMemberLeft(long memberId) {
        this.empireView.onMemberLeft(memberId);
    }

    @Override
    public void onMemberRoleChanged(long memberId, MemberRole role) {
        this.empireView.onMemberRoleChanged(memberId, role);
    }

    @Override
    public void onRoleSwapped(MemberRole firstRole, MemberRole secondRole) {
        this.empireView.onRoleSwapped(firstRole, secondRole);
    }
}
