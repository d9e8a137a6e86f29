/*
 * Runs after the swap scroll finishes. It finds the on-screen row bound to the displaced entry and
 * slides the highlight onto its centre.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.messages.RivalPlayerRow;

class ScrollToTargetCallback implements aurelienribon.tweenengine.TweenCallback {
    final LeaderboardPanel panel;
    final RivalPlayerRow player;

    ScrollToTargetCallback(LeaderboardPanel panel, RivalPlayerRow entry) {
        this.panel = panel;
        this.player = entry;
    }

    @Override
    public void onEvent(int id, aurelienribon.tweenengine.BaseTween<?> event) {
        // Searches by entry reference among the row actors currently in the container; a row that
        // is scrolled out of range is not found.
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

        if (targetRow != null) {
            // Uses the same container-to-pane conversion as ScrollToPlayerCallback.
            float rowY = targetRow.getY() - this.panel.rowContainer.getHeight() + this.panel.rivalScroll.getHeight() + this.panel.rivalScroll.getScrollY();
            float rowCenterY = rowY + targetRow.getHeight() * 0.5F;
            // Started as its own tween rather than inside the timeline, so the return animation
            // begins without waiting for this 0.5 s move.
            aurelienribon.tweenengine.Tween.to(this.panel.swapHighlight.getTweenTarget(), 2, 0.5F).target(rowCenterY).ease(aurelienribon.tweenengine.equations.Quint.IN).start(this.panel.game.getActionManager());
        }
    }
}
