/*
 * Turns the panel's tab selection into a sort request. When a tab changes, the selected tab is
 * matched against the four sort tabs and the owner is told the matching SortType.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TabChangeListener extends ChangeListener {
    final KingdomPanel screen;

    TabChangeListener(KingdomPanel screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // Without an owner, nothing is sent and the tab change has no effect on sorting.
        if (this.screen.owner != null) {
            ToggleButton selectedTab = this.screen.tabGroup.getSelected();
            // Tabs are compared by identity. A selection that is none of the four tabs, such as
            // null, sends no sort change.
            if (selectedTab == this.screen.influenceTab) {
                this.screen.owner.onSortChanged(SortType.INFLUENCE);
            } else if (selectedTab == this.screen.prizesTab) {
                this.screen.owner.onSortChanged(SortType.PRIZES);
            } else if (selectedTab == this.screen.onlineTab) {
                this.screen.owner.onSortChanged(SortType.ONLINE);
            } else if (selectedTab == this.screen.titanPowerTab) {
                this.screen.owner.onSortChanged(SortType.TITAN_POWER);
            }
        }
    }
}
