/*
 * Runs at the start of a swap timeline. It finds the on-screen row bound to the moved entry,
 * centres the highlight over it, flips that entry's rank sign, refreshes the list and shows the
 * highlight.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.messages.RivalPlayerRow;

class ScrollToPlayerCallback implements aurelienribon.tweenengine.TweenCallback {
    final LeaderboardPanel panel;
    final RivalPlayerRow player;

    ScrollToPlayerCallback(LeaderboardPanel panel, RivalPlayerRow entry) {
        this.panel = panel;
        this.player = entry;
    }

    @Override
    public void onEvent(int id, aurelienribon.tweenengine.BaseTween<?> event) {
        // Searches only the row actors that currently exist in the container, matching by
        // reference to the entry.
        SnapshotArray children = this.panel.rowContainer.getChildren();
        RankRow targetRow = null;
        for (int i = 0; i < children.size; i++) {
            Actor actor = (Actor)children.get(i);
            if (actor instanceof RankRow) {
                RankRow row = (RankRow)actor;
                if (row.getEntry() == this.player) {
                    targetRow = row;
                    break;
                }
            }
        }

        // If the row is not currently built, nothing happens, and the highlight stays hidden for
        // the rest of the timeline.
        if (targetRow != null) {
            // Converts the row's y from container coordinates to pane coordinates by removing the
            // container height and adding back the pane height and the current scroll.
            float rowY = targetRow.getY() - this.panel.rowContainer.getHeight() + this.panel.rivalScroll.getHeight() + this.panel.rivalScroll.getScrollY();
            float rowCenterY = rowY + targetRow.getHeight() * 0.5F;
            this.panel.swapHighlight.setCenterY(rowCenterY);
            this.player.rivalRank = Integer.valueOf(-this.player.rivalRank.intValue());
            // The layout is refreshed after the sign flip so the bound rows are redrawn with the
            // new rank value.
            this.panel.rivalScroll.updateLayout();
            this.panel.swapHighlight.setVisible(true);
        }
    }
}
