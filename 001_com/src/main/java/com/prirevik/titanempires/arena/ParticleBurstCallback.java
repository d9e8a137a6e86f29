/*
 * Tween callback that fires icon bursts from the screen centre onto the overlay table after chests
 * open, scaling the number of icons by the purchase type.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.ResourceType;

class ParticleBurstCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureScreen screen;
    final BuyTreasureType type;

    ParticleBurstCallback(TreasureScreen screen, BuyTreasureType type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
        // Each half-size is divided as an int before the cast, so an odd width of 1081 gives
        // 540.0, not 540.5.
        Vector2 center = new Vector2(((float) (Gdx.graphics.getWidth() / 2)),
                ((float) (Gdx.graphics.getHeight() / 2)));
        int count = 0;
        // ONE gives 5, THREE gives 6, and TEN or any other type falls to the default of 10.
        switch (this.type) {
            case ONE: {
                count = 5;
                break;
            }
            case THREE: {
                count = 6;
                break;
            }
            default: {
                count = 10;
                break;
            }
        }

        // Stars use the full count; each of the four currency icons below uses count / 2 with
        // integer division, so ONE gives 5 stars and 2 of each currency, THREE gives 6 and 3, and
        // TEN gives 10 and 5.
        com.prirevik.titanempires.util.UIHelper
                .animateIconBurst(this.screen.skin, this.screen.overlayTable, com.prirevik.titanempires
                        .util.UIHelper.smallStarIconPath(true), count, center);
        com.prirevik.titanempires.util.UIHelper
                .animateIconBurst(this.screen.skin, this.screen.overlayTable, com.prirevik.titanempires
                        .util.UIHelper.currencyIconPath(ResourceType.GOLD), count / 2, center);
        com.prirevik.titanempires.util.UIHelper
                .animateIconBurst(this.screen.skin, this.screen.overlayTable, com.prirevik.titanempires
                        .util.UIHelper.currencyIconPath(ResourceType.STONE), count / 2, center);
        com.prirevik.titanempires.util.UIHelper
                .animateIconBurst(this.screen.skin, this.screen.overlayTable, com.prirevik.titanempires
                        .util.UIHelper.currencyIconPath(ResourceType.TITANITE), count / 2, center);
        com.prirevik.titanempires.util.UIHelper
                .animateIconBurst(this.screen.skin, this.screen.overlayTable, com.prirevik.titanempires
                        .util.UIHelper.currencyIconPath(ResourceType.DIAMONDS), count / 2, center);
    }
}
