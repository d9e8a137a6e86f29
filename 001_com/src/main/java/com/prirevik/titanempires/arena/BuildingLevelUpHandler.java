/*
 * Tween callback that finishes a building's level-up presentation when its tween fires. It shakes
 * the camera, floats the new level as text over the building and plays the level-up sound. During
 * a bulk upgrade (world dirty), sounds for buildings other than the town centre are randomised and
 * throttled instead of played at once. At the end it clears the screen's selected entity and, when
 * animate is set, selects the building again.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;

class BuildingLevelUpHandler implements TweenCallback {

    final CityBuilding building;
    final int level;
    final boolean animate;
    final CityScreen screen;

    BuildingLevelUpHandler(CityScreen cityScreen, CityBuilding building2, int level, boolean animate) {
        this.screen = cityScreen;
        this.building = building2;
        this.level = level;
        this.animate = animate;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // The camera shake depends on context: walls 0.2, bulk upgrades 0.3, any other building 0.5.
        if (BuildingStats.isWall(this.building.getBuildingType())) {
            this.screen.camera.shake(0.2f);
        } else if (this.screen.world.isDirty()) {
            this.screen.camera.shake(0.3f);
        } else {
            this.screen.camera.shake(0.5f);
        }
        // The floating label uses font size 14 with a shadow and the skin colour diamond_blue, and
        // LEVEL_FORMAT is filled with the stored level.
        TextStyle style = new TextStyle(this.screen.app.getFonts().getFont("BD_Hero_Combined", 14), this.screen.skin.getColor("diamond_blue"), TextEffect.SHADOW);
        this.screen.worldRenderer.addFloatingText(this.building, Localizer.formatText("LEVEL_FORMAT", Integer.valueOf(this.level)), style);
        // A single upgrade or the town centre plays the sound at once; other bulk-upgrade
        // buildings play a quieter throttled sound.
        if (!this.screen.world.isDirty() || this.building.getBuildingType() == BuildingType.TOWN_CENTER) {
            this.screen.app.getSoundManager().playSound(SoundEffect.levelUp);
        } else {
            // throttle the sounds so that many buildings levelling at once do not all play together
            int delay = ((int) (Math.random() * 450.0d)) + 250;
            // Volume falls from 0.4 to just under 0.6, and both sounds share one delay and volume
            // so the echo stays paired.
            float volume = 0.4f + (((float) Math.random()) * 0.2f);
            this.screen.app.getSoundManager().playSoundThrottled(SoundEffect.levelUp, volume, (long) delay);
            this.screen.app.getSoundManager().playSoundThrottled(SoundEffect.levelUpEcho, volume, (long) delay);
        }
        // The selected entity is cleared first, so the selectEntity call that follows starts with
        // no stale entity.
        this.screen.selectedEntity = null;
        if (this.animate) {
            this.screen.selectEntity(this.building, false, false);
        }
    }
}
