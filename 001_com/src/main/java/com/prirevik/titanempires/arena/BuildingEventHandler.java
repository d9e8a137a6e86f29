/*
 * Reacts to building events on the city screen's world and keeps the screen in step with timer,
 * upgrade, level, build-end and fortification changes. The event's secondary value chooses the
 * branch. Each branch updates CityScreen state (world entities, selection, the selected-buildings
 * panel) and then asks the screen to refresh timers, the HUD or the build menu. Multi-selection
 * comes first: when the changed entity is in selectedBuildings, the group panel is refreshed
 * instead of re-selecting a single entity. Levelling the town centre outside the tutorial and
 * outside a bulk upgrade may also open the keep boost window.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.DualEntityEvent;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.dialog.KeepBoostWindow;
import com.prirevik.titanempires.util.ServerTime;

class BuildingEventHandler implements GameEventListener<DualEntityEvent> {

    final CityScreen screen;

    BuildingEventHandler(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    @Override
    public void onEvent(DualEntityEvent event) {
        // Events whose primary entity has a different owner are dropped with no refresh at all.
        if (event.getPrimary().getOwner() == this.screen.world) {
            switch (event.getSecondary()) {
                case TIMER_TOTAL_TIME:
                    // A lone selected building is refreshed by clearing and then re-selecting it,
                    // which rebuilds its panel with the new timer; a building in the
                    // multi-selection refreshes the group panel instead.
                    if (this.screen.selectedBuildings.size() <= 0 || !this.screen.selectedBuildings.contains(event.getEntity())) {
                        if (event.getEntity() == this.screen.world.getSelection()) {
                            this.screen.selectEntity((GameEntity) null, false, false);
                            this.screen.selectEntity(event.getEntity(), false, false);
                        }
                    } else {
                        this.screen.selectionPanel.refresh(this.screen.selectedBuildings, this.screen.world);
                    }
                    this.screen.refreshTimers(true);
                    this.screen.refreshHud();
                    return;
                case UPGRADE_STARTED:
                case UPGRADE_CANCELLED:
                    // Re-adding the primary entity lets the world pick up its changed upgrade
                    // state; an update is scheduled only when the entity sits on a tile.
                    this.screen.world.addEntity((GameEntity) event.getPrimary());
                    if (event.getPrimary().getTile() != null) {
                        // Schedules the next screen update for the hero's levelling end time so the timer
                        // display follows the change.
                        this.screen.scheduleUpdate(event.getPrimary().getTile().getShieldTime());
                        return;
                    }
                    return;
                case LEVEL:
                    // Compares ids as well as the identity check above; when they differ, only the
                    // build menu and HUD refresh below run.
                    if (event.getPrimary().getOwner().getId() == this.screen.world.getId()) {
                        AbstractEntity abstractEntity;
                        // walls levelled outside a bulk upgrade only refresh, without the level-up effect
                        boolean skipEffect;
                        // All three branches take the current selection and differ only in the
                        // effect flag, so only a wall levelled while the world is not dirty skips
                        // the effect.
                        AbstractEntity selected = this.screen.world.getSelection();
                        if (!BuildingStats.isWall(event.getPrimary().getBuildingType())) {
                            abstractEntity = selected;
                            skipEffect = false;
                        } else if (this.screen.world.isDirty()) {
                            abstractEntity = selected;
                            skipEffect = false;
                        } else {
                            abstractEntity = selected;
                            skipEffect = true;
                        }
                        boolean isSelected;
                        // The entity counts as selected when its current tick equals the
                        // selection's tick, e.g. both at 42; a null selection counts as not
                        // selected.
                        if (abstractEntity == null || event.getEntity().getCurrentTick() != abstractEntity.getCurrentTick()) {
                            isSelected = false;
                        } else {
                            isSelected = true;
                        }
                        // Levels that keep the effect go to playLevelUpEffect with the selected
                        // flag; skipped wall levels are only re-added to the world.
                        if (!skipEffect) {
                            this.screen.playLevelUpEffect(isSelected, event.getPrimary());
                        } else {
                            this.screen.world.addEntity((GameEntity) event.getPrimary());
                        }
                        if (this.screen.selectedBuildings.size() <= 0 || !this.screen.selectedBuildings.contains(event.getEntity())) {
                            // Clearing the selection drops stale panel data; the building is
                            // re-selected here only when the effect was skipped.
                            if (isSelected) {
                                this.screen.selectEntity((GameEntity) null, false, false);
                                if (skipEffect) {
                                    this.screen.selectEntity(abstractEntity, false, false);
                                }
                            }
                        } else {
                            this.screen.selectionPanel.refresh(this.screen.selectedBuildings, this.screen.world);
                        }
                        if (!this.screen.app.isInTutorial() && event.getPrimary().getBuildingType() == BuildingType.TOWN_CENTER) {
                            // The window opens only when no bulk upgrade is running, the player
                            // can build a keep at the current server time, and the new level
                            // differs from the bundle keep level requirement.
                            if (!this.screen.world.isDirty() && KeepBoostManager.canBuildKeep(this.screen.app.getPlayer(), this.screen.world, ServerTime.currentServerTime()) && event.getPrimary().getLevel() != KeepBoostStats.getBundleKeepLevelReq()) {
                                new KeepBoostWindow().show();
                            }
                        }
                    }
                    this.screen.refreshBuildMenu();
                    this.screen.refreshHud();
                    return;
                case BUILD_END_TIME:
                    // A nonzero end time or a wall returns early, re-adding the building only when
                    // the end time is positive; a zero end time on a non-wall falls through as
                    // finished construction.
                    if (event.getPrimary().getBuildEndTime() != 0 || BuildingStats.isWall(event.getPrimary().getBuildingType())) {
                        if (event.getPrimary().getBuildEndTime() > 0) {
                            this.screen.world.addEntity((GameEntity) event.getPrimary());
                            return;
                        }
                        return;
                    }
                    AbstractEntity selectedEntity = this.screen.world.getSelection();
                    // The same tick comparison as in the LEVEL case decides whether the finished
                    // building was selected; a selected one is deselected after its effect starts.
                    boolean wasSelected = selectedEntity != null && event.getEntity().getCurrentTick() == selectedEntity.getCurrentTick();
                    this.screen.playLevelUpEffect(wasSelected, event.getPrimary());
                    if (!wasSelected) {
                        return;
                    }
                    this.screen.selectEntity((GameEntity) null, false, false);
                    return;
                case FORTIFICATION_REQUESTED:
                    // Only the selected entity's panel is rebuilt after a fortification request.
                    if (event.getEntity() == this.screen.world.getSelection()) {
                        this.screen.selectionPanel.refresh(this.screen.world.getSelection(), this.screen.world);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
