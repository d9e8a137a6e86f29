/*
 * Puts three child widgets in one table row and forwards war messages to the war panel.
 * RaidButtonStack reads the package-private app, skin and raidData fields directly, so the
 * constructor sets them before building it. handleEvent refreshes the war panel on any WarState or
 * WarDiff message and always returns false.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.WarDiff;
import com.prirevik.titanempires.messages.WarState;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

import aurelienribon.tweenengine.TweenManager;

// Raid button stack, war status and army panel laid out side by side
public class RaidPanel extends Table {

    private static final float PANEL_WIDTH = UIHelper.scaleForDensity(120);

    /**
     * The application is fetched during field initialisation, so Gdx.app must already hold the
     * game's listener when a panel is constructed.
     */
    GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
    DependencySkin skin;

    TweenManager raidData;

    private WarPanel raidStatus;

    public RaidPanel(DependencySkin skin, TweenManager raidData) {
        this.skin = skin;
        this.raidData = raidData;

        RaidButtonStack raidButtonStack = new RaidButtonStack(this);

        this.raidStatus = new WarPanel(this);

        ArmyPanel armyPanel = new ArmyPanel(skin);

        add(raidButtonStack).expandY().fillY();
        add(raidStatus).expand().fill();
        add(armyPanel).expandY().fillY();

        // toFront moves the war panel to the end of the child order, so it draws after its
        // siblings.
        raidStatus.toFront();
    }

    public boolean handleEvent(Message message) {
        if ((message instanceof WarState || message instanceof WarDiff)) {
            if (raidStatus != null) {
                raidStatus.refresh();
            }
        }
        return false;
    }
}
