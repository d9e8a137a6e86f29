/*
 * Shows one unit kind as a card inside a swappable holder, either as a compact info card or as a
 * detailed stats card. A flag chooses the view. The click listener placed on each view calls
 * toggleDetails and then setHero, so each click rebuilds the child in the other view.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.util.UIHelper;

public class BarracksUnitCard extends Table {
    final BarracksWindow screen;

    /**
     * False means the info card is shown. toggleDetails flips this flag without redrawing, so
     * setHero must be called afterwards.
     */
    private boolean showingDetails = false;

    protected ActorHolder content = new ActorHolder(null);

    public BarracksUnitCard(final BarracksWindow s, UnitKind u) {
        screen = s;

        add(content).width(BarracksWindow.windowWidth).height(BarracksWindow.listWidth).padTop(UIHelper.scaleForDensity(10)).padBottom(UIHelper.scaleForDensity(10));

        setHero(u);
    }

    public void setHero(UnitKind u) {
        // A null kind leaves the current child as it is.
        if (u != null) {
            if (showingDetails) {
                // The count passed is at least 1, so a unit with none owned still shows stats as
                // if one were owned.
                UnitStatsCard ui = new UnitStatsCard(screen, u, Math.max(1, screen.game.getGameState().getObjectCount(u)), null, new HeroDetailClickListener(this, u));
                content.setChild(ui);
            } else {
                UnitType nextType = ResearchLogic.getResearchForUnit(u);
                boolean upgrade = ResearchLogic.canResearch(screen.game.getGameState(), nextType);
                // Locked takes priority over upgrade. A count of 0 or less gives LOCKED even when
                // research is possible. Otherwise the card is UPGRADE_AVAILABLE when canResearch
                // holds, else DEFAULT.
                CardState state = CardState.DEFAULT;
                if (screen.game.getGameState().getObjectCount(u) <= 0) {
                    state = CardState.LOCKED;
                } else if (upgrade) {
                    state = CardState.UPGRADE_AVAILABLE;
                }
                UnitInfoCard ui = new UnitInfoCard(screen, u, state, new HeroUpgradeClickListener(this, u));
                content.setChild(ui);
            }
        }
    }

    public void toggleDetails() {
        showingDetails = !showingDetails;
    }
}
