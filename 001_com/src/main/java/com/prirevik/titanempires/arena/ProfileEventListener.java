/*
 * Refreshes the parts of CityScreen that depend on the kind of player data named by the event's
 * source: banner fields, resource display, build menu, storage levels, chat tab, attack button or
 * badges. Sources not listed do nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.ui.widgets.ChatTab;

class ProfileEventListener implements GameEventListener<PairEvent> {
    final CityScreen screen;

    ProfileEventListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(PairEvent event) {
        switch (event.getSource()) {
            case VIP:
                // The banner may be absent, so every banner update is guarded by a null check.
                if (this.screen.playerBanner != null) {
                    this.screen.playerBanner.setVip(this.screen.app.getPlayer().isVip());
                }
                break;
            case DIAMONDS:
            // Diamonds and quests both only redraw the resource display.
            case QUESTS:
                this.screen.refreshResources(true);
                break;
            case NAME:
                if (this.screen.playerBanner != null) {
                    this.screen.playerBanner.setName(this.screen.app.getPlayer().getName());
                }
                break;
            case KINGDOM:
                if (this.screen.playerBanner != null) {
                    this.screen.playerBanner.setKingdomRecord(this.screen.app.getKingdomInfo().info);
                }

                // without a kingdom the kingdom chat tab falls back to global
                if (this.screen.chatPanel != null && this.screen.app.getKingdomInfo().info.kingdomID.longValue() == 0L
                        && this.screen.chatPanel.getSelectedTab() == ChatTab.KINGDOM) {
                    this.screen.chatPanel.selectTab(ChatTab.GLOBAL);
                }

                // The attack button is rebuilt on every kingdom change, whether or not the banner
                // exists.
                this.screen.rebuildAttackButton();
                break;
            case BUILDERS:
                // The selection is cleared before the build menu is refreshed.
                this.screen.clearSelection();
                this.screen.refreshBuildMenu();
                break;
            case RANK:
                if (this.screen.playerBanner != null) {
                    this.screen.playerBanner.updateRank(this.screen.app.getPlayer());
                }
                break;
            case RESOURCE:
                // A resource change refreshes the resource display, the build menu and the storage
                // levels, in that order.
                this.screen.refreshResources(true);
                this.screen.refreshBuildMenu();
                this.screen.updateStorageLevels();
                break;
            case ACHIEVEMENT:
            case FRIENDS:
            case GIFTS:
                // Achievements, friends and gifts share one badge refresh on the secondary panel.
                this.screen.secondaryPanel.refreshBadges();
                break;
            default:
                break;
        }

    }
}
