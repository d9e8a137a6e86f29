/*
 * Models one participant's base on the war map. setBuilding binds a WarPlayerInfo, derives the
 * level from its match summary and attaches fire and smoke buffs timed from the lock expiration or
 * the conquest expiry. setRecommended adds a recommended-marker buff under WarLogic conditions.
 * The remaining state (highlighted, shielded, queue index, player name, selectable, end time) is
 * plain values set by BattleField and other callers, and the entity-stat overrides return fixed
 * zero or null values.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

public class WarBuilding extends AbstractEntity {
    private int level;
    private int stage;
    private boolean recommended;
    private WarPlayerInfo building;
    private boolean burning;
    private String playerName;
    private boolean highlighted = false;
    private boolean shielded;
    private long endTime = 0;
    private boolean selectable;
    /**
     * Set by BattleField.buildFromWar to the 1-based sorted position; it stays 0 until set.
     */
    private int queueIndex = 0;

    public WarBuilding() {
        super(null);
    }

    @Override
    public int getSize() {
        return 0;
    }

    public int getLevelCap() {
        return 0;
    }

    @Override
    public int getMaxHealth() {
        return 0;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getMaxRange() {
        return 0;
    }

    @Override
    public float getMinRange() {
        return 0;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public TargetZone getTargetZone() {
        return null;
    }

    @Override
    public float getSpeedMultiplier() {
        return 0;
    }

    @Override
    public long getAnimationLength(AnimationState animationState) {
        return 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return this.stage;
    }

    public void setRecommended(boolean rcm) {
        // Passing the current value does nothing, and no buff is added.
        if (rcm != this.recommended) {
            // Turning the flag on is refused silently for an occupied building or one owned by
            // another empire; turning it off passes both checks.
            if (!rcm || !WarLogic.isOccupied(this.getBuilding())) {
                if (!rcm || !WarLogic.isOwnedByOtherEmpire(this.getBuilding())) {
                    this.recommended = rcm;
                    if (rcm) {
                        // On adds the buff with Long.MAX_VALUE as its last argument, and off adds
                        // a new one with 0; setBuilding passes its remaining times in that same
                        // position.
                        this.addEffect(new Buff(this, this, BuffType.WAR_BUILDING_RECOMMENDED, 1, 1, 0, Long.MAX_VALUE));
                    } else {
                        this.addEffect(new Buff(this, this, BuffType.WAR_BUILDING_RECOMMENDED, 1, 1, 0, 0));
                    }
                }
            }
        }
    }

    public boolean isRecommended() {
        return this.recommended;
    }

    /** The player of this base has been defeated in the war (its match summary says so). */
    public boolean isDestroyed() {
        // Needs setBuilding to have been called first, because building is null until then.
        return this.building.matchSummary.isDefeated;
    }

    public WarPlayerInfo getBuilding() {
        return this.building;
    }

    public void setBuilding(WarPlayerInfo building) {
        this.building = building;
        // The level is the enum ordinal plus one, so the first level constant gives 1.
        this.setLevel(building.matchSummary.level.ordinal() + 1);
        // Both stay 0 unless a case below applies, and both buffs are added either way.
        long fire = 0;
        long smoke = 0;
        // Checked first, so a building that is both owned by another empire and recently conquered
        // gets fire and smoke timed from the lock, not from the conquest expiry.
        if (WarLogic.isOwnedByOtherEmpire(building)) {
            // Remaining time until data.attackLockExpiration; it goes negative if that time has already passed.
            fire = building.data.attackLockExpiration - ServerTime.currentServerTime();
            // For example, an expiration of 10000 and a server time of 7000 give 3000 for both.
            smoke = building.data.attackLockExpiration - ServerTime.currentServerTime();
        } else if (WarLogic.isRecentlyConquered(building)) {
            // A recently conquered building shows smoke only, lasting until the player's
            // conquest bonus end time.
            smoke = building.matchSummary.expiresAt - ServerTime.currentServerTime();
        }

        this.addEffect(new Buff(this, this, BuffType.WAR_BUILDING_FIRE, 1, 1, 0, fire));
        this.addEffect(new Buff(this, this, BuffType.WAR_BUILDING_SMOKE, 1, 1, 0, smoke));
    }

    public boolean isBurning() {
        return this.burning;
    }

    public void setBurning(boolean burning) {
        this.burning = burning;
    }

    public String getPlayerName() {
        // An unset name reads as the localized generic PLAYER text, and setting null brings that
        // fallback back.
        return this.playerName == null ? Localizer.getGenericText("PLAYER") : this.playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isShielded() {
        return shielded;
    }

    public void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public void setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
    }
}
