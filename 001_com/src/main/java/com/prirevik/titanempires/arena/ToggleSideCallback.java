package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.effects.LoadMode;

/**
 * Middle of the side switch, while the blackout covers the map: shows the other kingdom's board
 * and colours the switch button for it (green on the attacker's board).
 */
class ToggleSideCallback implements TweenCallback {
    final WarMapScreen screen;

    ToggleSideCallback(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.screen.selectTarget(null);
        this.screen.activeBoard = this.screen.activeBoard == this.screen.attackBoard ? this.screen.defenseBoard : this.screen.attackBoard;
        this.screen.warRenderer.loadBattleField(LoadMode.FULL, this.screen.activeBoard, false);
        this.screen.fitCameraToMap();
        boolean attackerSide = this.screen.activeBoard.getTimestamp() == this.screen.attacker.info.kingdomID;
        this.screen.warMapView.updateFlagSelection(this.screen.activeBoard.getTimestamp());
        this.screen.switchKingdomsButton.setBackgroundDrawable(this.screen.getSkin().getDrawable(attackerSide ? "BaseScreen/buttons/button_green" : "BaseScreen/buttons/button_white"));
        this.screen.refreshPanels();
    }
}
