/*
 * Updates a building view when its health changes by the event's scaled amount. A non-wall
 * building that climbs from at most 30% health to above 30% plays the smoking damage effect. Then
 * the gold, stone and titanite labels are refreshed with amounts from the combat city's status,
 * scaled by the health fraction before the change.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ScaledEvent;
import com.prirevik.titanempires.util.UIHelper;

class DamageLabelUpdater implements GameEventListener<ScaledEvent> {
    final BaseEffect view;

    DamageLabelUpdater(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void onEvent(ScaledEvent event) {
        float firstAmount = 0.0F;
        float secondAmount = 0.0F;
        float thirdAmount = 0.0F;
        float maxHealth = this.view.building.getMaxHealth();
        float oldHealth = this.view.building.getHealthValue();
        if (this.view.building.getBuildingType() != BuildingType.WALL) {
            float newHealth = oldHealth + event.getScale();
            // Example: max 1000, old health 250 (0.25) and scale +100 give 350 (0.35), so the
            // effect plays. A building at 0 health never triggers it.
            if (oldHealth > 0.0F && oldHealth / maxHealth <= 0.3F && 0.3F < newHealth / maxHealth) {
                this.view.playEffect(EffectType.Building_Smoking_Damage, false);
            }
        }
        if (this.view.building.getOwner() instanceof CombatCity) {
            CombatCity combatCity = (CombatCity)this.view.building.getOwner();
            CombatBuildingExtra status = null;
            // While the city is paused, only moving buildings get a status. Then, and for
            // non-combat owners, all three amounts stay 0.
            if (!combatCity.isPaused() || this.view.building.isMoving()) {
                status = combatCity.getStatus(this.view.building);
            }

            if (status != null) {
                firstAmount = (float)status.gold;
                secondAmount = (float)status.stone;
                thirdAmount = (float)status.titanite;
            }
        }

        // Shown amounts shrink with the building's remaining health
        firstAmount *= oldHealth / maxHealth;
        // The old health is used, so gold 400 at 250 of 1000 health shows 100.
        secondAmount *= oldHealth / maxHealth;
        thirdAmount *= oldHealth / maxHealth;
        if (this.view.goldLabel != null) {
            this.view.goldLabel.setText(UIHelper.formatNumber((int)firstAmount, true, true));
        }

        if (this.view.stoneLabel != null) {
            this.view.stoneLabel.setText(UIHelper.formatNumber((int)secondAmount, true, true));
        }

        if (this.view.titaniteLabel != null) {
            this.view.titaniteLabel.setText(UIHelper.formatNumber((int)thirdAmount, true, true));
        }

    }
}
