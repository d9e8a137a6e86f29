/*
 * Builds the attack hub as a header, the player info panel and the arena menu stacked vertically,
 * while the constructor asks the server for the arena doors. The reply is handled by
 * LoadoutMessageListener, which fills contentTable later on the render thread. contentTable is
 * created with the field, so the info panel can place it before any reply arrives.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.messages.GetArenaDoorsMessage;
import com.prirevik.titanempires.messages.GetArenaDoorsResponse;
import com.prirevik.titanempires.ui.widgets.HeaderBar;
import com.prirevik.titanempires.util.CallerFileLookup;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

public class AttackHubScreen extends BaseScreen {
    /**
     * Set from the doors reply; null until that reply has been applied.
     */
    List<ArenaDoor> loadouts;
    Table contentTable = new Table();

    public AttackHubScreen() {
        super(CallerFileLookup.getCallerFileName());

        GetArenaDoorsMessage msg = new GetArenaDoorsMessage();
        msg.addHandler(GetArenaDoorsResponse.class, new LoadoutMessageListener(this));
        this.app.getConnection().send(msg);
    }

    @Override
    public void build() {
        //Build the layout of the screen
        Stack titleBar = new Stack();
        titleBar.add(new HeaderBar(this.skin, Localizer.getGenericText("ATTACK"), false));

        AttackPlayerInfoTable topPanel = new AttackPlayerInfoTable(this);
        ArenaMenuTable bottomArenaMenu = new ArenaMenuTable(this);

        Table layoutTable = new Table();
        layoutTable.setFillParent(true);

        layoutTable.add(titleBar).expandX().fillX().height(this.BASE_DP_SIZE);
        layoutTable.row();
        layoutTable.add(topPanel).expand().fill();
        layoutTable.row();
        // The menu row has a fixed density-scaled height of 70, while the info panel above it
        // takes the remaining space.
        layoutTable.add(bottomArenaMenu).height(UIHelper.scaleForDensity(70)).expandX().fillX();

        this.getRootGroup().addActor(layoutTable);
    }


    @Override
    public void render(float delta) {
        super.render(delta);
    }
}
