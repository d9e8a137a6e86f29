/*
 * Sleeping-hero panel variant that shows how long the plains city's barracks still needs to train
 * its queued units, and offers to finish them and wake heroes in one action. The barracks is
 * looked up in the constructor and again each time buildUi runs computeWakeCost. computeWakeCost
 * adds a TrainingProgressStack sized by the total training time. onWakeRequested sets started and
 * switches the button to a loading state, and buildUi applies that state again on every rebuild.
 * getPendingWakeCount returns the essence cost of finishing the barracks' training.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.widgets.PanelListener;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Iterator;

/**
 * Panel that lets the user finish training units and wake heroes
 * to start combat.
 */
public class StartCombatDialog extends SleepingHeroPanel {

    private boolean started = false;
    
    private ArmyUnit barracks;

    public StartCombatDialog(PanelListener listener) {
        super(Localizer.getGenericText("START_COMBAT"), listener);
        
        // find barracks for our units
        CityWorld bbz = this.game.getCity(ZoneType.PLAINS);
        // If several barracks exist, the last one found is kept; with no plains city, barracks
        // stays null.
        if (bbz != null) {
            Iterator<?> iterator = bbz.getUnits().iterator();
            try {
                while (iterator.hasNext()) {
                    ArmyUnit unit = (ArmyUnit) iterator.next();
                    if (unit.getBuildingType() == BuildingType.BARRACKS) {
                        barracks = unit;
                    }
                }
            } finally {
                // Runs in finally so the iterator is marked finished even if a cast or lookup
                // throws.
                IteratorHelper.markFinished(iterator);
            }
        }
    }
    
    @Override
    protected String currentSkin() {
        return Localizer.getGenericText("FINISH_AND_BATTLE_AGAIN");
    }
    
    @Override
    protected String getInfoText() {
        // When hero slots are free, a second sentence about benched titans is added to the info
        // text.
        int numFree = TitanLogic.countOpenHeroSlots(game.getPlayer());
        if (numFree > 0) {
            return Localizer.getGenericText("START_COMBAT_INFO") + " " +
                Localizer.getGenericText("TITAN_BENCHED_INFO");
        } else {
            return Localizer.getGenericText("START_COMBAT_INFO");
        }
    }

    private static String getTitleText() {
        return Localizer.getGenericText("START_COMBAT");
    }

    
    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        computeWakeCost();
        
        titleLabel.setText(getTitleText());
        
        // Keep the button in its loading state once combat was started
        if (started) {
            finishNowButton.setCostSource((UnitSource) null);
            finishNowButton.setValue(0);
            finishNowButton.setDisabled(true);
            finishNowButton.setText(Localizer.getGenericText("GENERIC_LOADING"));
        }
    }

    private void computeWakeCost() {
        // Rescans because units may have changed since construction; if no barracks is found, the
        // earlier value is kept.
        CityWorld bbz = this.game.getCity(ZoneType.PLAINS);
        if (bbz != null) {
            Iterator<?> iterator = bbz.getUnits().iterator();
            try {
                while (iterator.hasNext()) {
                    ArmyUnit unit = (ArmyUnit) iterator.next();
                    if (unit.getBuildingType() == BuildingType.BARRACKS) {
                        barracks = unit;
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
        }
        
        // bail if we lack a barracks
        if (barracks == null) {
            return;
        }
        
        // Sum of each unit type's train time times its count; for example, 2 units of 30 and 1
        // unit of 100 give 160.
        long totalTrainTime = 0;
        Iterator<UnitSummary> stats = barracks.getStats().iterator();
        try {
            while (stats.hasNext()) {
                UnitSummary unit = stats.next();
                long trainTime = UnitTraining.getUnitTrainTime(unit.type, barracks, ServerTime.currentServerTime());
                totalTrainTime += trainTime * unit.count;
            }
        } finally {
            IteratorHelper.markFinished(stats);
        }
        
        // cannot show an empty bar
        if (totalTrainTime <= 0) {
            return;
        }
        
        // The stack uses this total as the full bar length, which is why it is only built when the
        // total is positive.
        heroIcons.add(new TrainingProgressStack(skin, barracks, totalTrainTime)).size(UIHelper.scaleForDensity(40));
    }
    
    @Override
    protected boolean canShowHeroes() {
        return false;
    }
    
    @Override
    protected void onWakeRequested(LoadResultListener listener) {  
        // The button is disabled and shown as loading before the request is sent, so it cannot be
        // pressed again while the action runs.
        finishNowButton.setCostSource((UnitSource) null);
        finishNowButton.setValue(0);
        finishNowButton.setDisabled(true);
        finishNowButton.setText(Localizer.getGenericText("GENERIC_LOADING"));
        // Remembered so a later buildUi keeps the loading state.
        started = true;
        
        GameActions.userAction(ClientActionType.WAKE_UP_HEROES_FINISH_UNITS, game.getPlayer(), null, listener);
    }

    @Override
    public int getPendingWakeCount() {
        // Cost for the player to finish the barracks' training at the current server time.
        return UnitTraining.getFinishEssenceCost(barracks, game.getPlayer(), ServerTime.currentServerTime());
    }
}
