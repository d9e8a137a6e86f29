/*
 * A fixed-height row of action buttons for what the player has selected in the city: a building,
 * an obstacle or a list of objects. refresh() and populate() first drop the current buttons, then
 * ask GameActions for the matching options and pass them to addButtons(), which builds one
 * AttackSlot per option, applies tutorial-flag hiding and per-action state, and animates each cell
 * in. hideButtons() instead moves the current buttons into the staging table beneath and shrinks
 * and fades them out. refresh(), populate() and hideButtons() all go through collectButtons(),
 * which leaves buttonRow empty.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.UnitSlot;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.logic.FortifyLogic;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CityBuildingPanel extends Table {
    
    private static final float PAD = scaleForDensity(2);
    private float prefHeight = UIHelper.largeIconSize;
    
    GameApplication app;
    private DependencySkin skin;
    
    /**
     * Later children of a Stack draw on top, so buttons fading out in staging sit under the live
     * buttonRow, with overlay above both.
     */
    private Stack stack;
    private Table buttonRow;
    private Table staging;
    private Table overlay;
    
    public CityBuildingPanel(GameApplication app, DependencySkin skin) {
        this.app = app;
        this.skin = skin;
        
        stack = new Stack();
        buttonRow = new Table();
        staging = new Table();
        overlay = new Table();
        
        stack.add(staging);
        stack.add(buttonRow);
        stack.add(overlay);
        
        add(stack).expand().fill();
    }

    /**
     * Preferred, minimum and current height all report the fixed large icon size, so neither the
     * layout nor setHeight changes the height this panel reports.
     */
    @Override
    public float getPrefHeight() {
        return prefHeight;
    }

    @Override
    public float getHeight() {
        return prefHeight;
    }

    @Override
    public float getMinHeight() {
        return prefHeight;
    }
    
    /**
     * Overridable source of the options refresh() shows for a building; by default the building
     * options from GameActions.
     */
    protected List<UnitSlot> getActions(CityBuilding b, CityWorld playerCity) {
        return GameActions.getBuildingOptions(b, playerCity, app.getWorld());
    }
    
    /**
     * Shows editor pick-up options dimmed, with blank names and small buttons. Only a CityBuilding
     * gets options; any other non-null object leaves the row empty after the immediate clear.
     */
    public void populate(Object o, CityWorld playerCity) {
        collectButtons(true);
        if (o != null) {
            List<UnitSlot> buildingOptions = null;
            if (o instanceof CityBuilding) {
                buildingOptions = GameActions.getEditorPickUpOptions((CityBuilding)o, playerCity, app.getWorld());
            }
            addButtons(o, playerCity, buildingOptions, true);
        }
    }
    
    /**
     * Refresh the panel with the actions for the given building, obstacle or list.
     */
    @SuppressWarnings("unchecked")
    public void refresh(Object o, CityWorld playerCity) {
        // Old buttons are removed at once, not faded. A null or unrecognised object leaves
        // buildingOptions null, so the row stays empty.
        collectButtons(true);
        if (o != null) {
            List<UnitSlot> buildingOptions = null;
            if (o instanceof CityBuilding) {
                buildingOptions = getActions((CityBuilding) o, playerCity);
            }
            else if (o instanceof ObstacleImpl) {
                buildingOptions = GameActions.getObstacleOptions((ObstacleImpl)o, playerCity, app.getWorld());
            }
            else if (o instanceof List<?>) {
                buildingOptions = GameActions.getRowOptions((List)o, playerCity, app.getWorld());
            }
            addButtons(o, playerCity, buildingOptions, false);
        }
    }
    
    /**
     * dim selects the editor look: no label, the small icon size, and a density-scaled 4 passed to
     * AttackSlot instead of 0.
     */
    private void addButtons(Object o, CityWorld playerCity, List<UnitSlot> buildingOptions, boolean dim) {
        if (buildingOptions != null) {
            for (int i = 0; i < buildingOptions.size(); i++) {
                UnitSlot unitSlot = buildingOptions.get(i);
                // Each slot sits in its own cell table, and it is the cell that is scaled and
                // faded below.
                Table cell = new Table();

                String name = Localizer.getActionName(unitSlot.getType());
                if (dim) {
                    name = "";
                }
                
                AttackSlot aSlot = new AttackSlot(skin, unitSlot, skin.getDrawable("BaseScreen/buttons/button_white"), skin.getDrawable(UIHelper.actionIconPath(unitSlot.getType())), name, dim ? scaleForDensity(4) : 0.0f);
                
                aSlot.setCost(unitSlot.getCount(), unitSlot.getPrototype());
                aSlot.addListener(new PurchaseClickListener(this, unitSlot, aSlot, o, playerCity));
                
                if (unitSlot.getType() == ClientActionType.EMPIRE) {
                    // Empire status is read only when the player is in a kingdom.
                    if (app.getWorld().getKingdomId() > 0) {
                        aSlot.setRemainingTime(app.getKingdomInfo().empireStatus.remainingTime);
                    }
                }

                // A matching tutorial flag marks the option hidden; its slot is still built but
                // never added to the row.
                boolean hideButton = false;
                switch (unitSlot.getType()) {
                    case CANCEL_OBSTACLE:
                    case CANCEL_BUILD:
                    case CANCEL_UPGRADE:
                    case SHOW_CANCEL_BUILD:
                    case SHOW_CANCEL_UPGRADE:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_CANCEL_BUILDING_BUTTON)) {
                            hideButton = true;
                        }
                        break;
                    case REMOVE_OBSTACLE:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_REMOVE_OBSTACLE_BUTTON)) {
                            hideButton = true;
                        }
                        break;
                    case SHOW_GARRISON_TITAN:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_SHOW_GARRISON_BUILDING_BUTTON)) {
                            hideButton = true;
                        }
                        break;
                    case SHOW_TITANS:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_TITAN_BUILDING_BUTTON)) {
                            hideButton = true;
                        }
                        break;
                    case EMPIRE:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_EMPIRE_BUILDING_BUTTON)) {
                            hideButton = true;
                        }
                        break;
                    case FINISH_BUILD:
                    case FINISH_OBSTACLE:
                    case FINISH_UPGRADE:
                    	// The break inside this test leaves the switch, so a hidden Finish Now
                    	// button is not renamed; an ArmyUnit of another building type, or any
                    	// other object, still gets the tutorial name.
                    	if (o instanceof ArmyUnit) {
                    		ArmyUnit unit = (ArmyUnit)o;
                    		if (unit.getBuildingType() == BuildingType.TOWN_CENTER && TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_FINISH_NOW_ON_TOWN_CENTER)) {
                    			hideButton = true;
                    			break;
                    		}
                    	}
                        aSlot.setName(TutorialTarget.CITY_SCREEN_FINISH_NOW_BUTTON.name());
                        break;
                    case SHOW_BOOST:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_BOOST_BUILDING_BUTTON)) {
                            hideButton = true;
                        } else if (o instanceof CityBuilding) {
                            CityBuilding b = (CityBuilding) o;
                            long currentTime = ServerTime.currentServerTime();
                            // A countdown is shown only while the boost's end is still in the future.
                            long end = b.getBoostEndTime();
                            // E.g. an end of 10,000 and a current time of 4,000 give 6,000; an end
                            // at or before now gives no countdown.
                            long remaining = end - currentTime;
                            if (remaining > 0) {
                                aSlot.setRemainingTime(remaining);
                            }
                        }
                        break;
                    case SHOW_UPGRADE:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_UPGRADE_BUILDING_BUTTON)) {
                            hideButton = true;
                        } else if (o instanceof ArmyUnit) {
                            ArmyUnit b = (ArmyUnit) o;
                            if (b.getBuildingType() != BuildingType.TOWN_CENTER && TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_UPGRADE_NON_KEEP_BUTTON)) {
                                hideButton = true;
                            } else {
                                aSlot.setName(TutorialTarget.CITY_SCREEN_SHOW_UPGRADE_BUTTON.name());
                            }
                        } else {
                            aSlot.setName(TutorialTarget.CITY_SCREEN_SHOW_UPGRADE_BUTTON.name());
                        }
                        break;
                    case SHOW_EDIT_ARMY:
                        aSlot.setName(TutorialTarget.CITY_SCREEN_TRAIN_UNITS_BUTTON.name());
                        break;
                    case SHOW_REQUEST_FORTIFICATION:
                        if (TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_FORTIFY_BUILDING_ACTION)) {
                            hideButton = true;
                        } else {
                            aSlot.setName(TutorialTarget.CITY_SCREEN_REQUEST_FORTIFICATION_BUTTON.name());
                            // The button stays visible but disabled when FortifyLogic refuses to
                            // start a fortification now; inside a kingdom it also shows the count
                            // currently fortifying over the castle level, e.g. 2 of 3.
                            if (o instanceof CityBuilding) {
                                CityBuilding b = (CityBuilding) o;
                                long curTime = ServerTime.currentServerTime();
                                if (!FortifyLogic.canStartFortify(app.getWorld(), playerCity, b, curTime)) {
                                    aSlot.setDisabled(true);
                                }
                                if (app.getWorld().getKingdomId() != 0) {
                                    int castleLevel = FortifyLogic.getCastleLevel(playerCity, curTime);
                                    aSlot.setFraction(FortifyLogic.countFortifying(playerCity, curTime), castleLevel);
                                }
                            }
                        }
                        break;
                }
                // Skipping here leaves the slot unattached, but i keeps counting, so later
                // buttons' delays still include the places of hidden ones.
                if (hideButton) {
                    continue;
                }
                // Dimmed buttons use the smaller button size
                if (dim) {
                    cell.add(aSlot).minWidth(UIHelper.smallIconSize).height(UIHelper.smallIconSize);
                } else {
                    cell.add(aSlot).minWidth(UIHelper.largeIconSize).height(UIHelper.largeIconSize);
                }
                buttonRow.add(cell).padLeft(PAD).padRight(PAD);
                
                // Transform must be on for the cell's scale to show when drawn; the origin at the
                // slot's centre makes the cell grow from its middle.
                cell.setTransform(true);
                cell.setOrigin(aSlot.getPrefWidth() / 2, aSlot.getPrefHeight() / 2);

                // Start delays are spread over 0.12 in total: with 4 options each step is 0.03, so
                // the fourth button (i = 3) starts at 0.09.
                float stagger = 0.12F / buildingOptions.size();
                // Scale and alpha start at zero, so the tweens below bring the cell from invisible
                // to full size and opacity.
                cell.setScale(0.0f);
                // Tween types: 2 scales, 3 fades
                aurelienribon.tweenengine.Timeline scale = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(cell, 2, 0.18F).target(1.0f));
                cell.setColor(cell.getColor().r, cell.getColor().g, cell.getColor().b, 0);
                aurelienribon.tweenengine.Timeline fade = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(cell, 3, 0.18F).target(1.0f));
                // Scale and fade run together after the delay; then an EntityClickListener built
                // for this panel and the object is invoked as a callback. The timeline runs on the
                // app's action manager.
                aurelienribon.tweenengine.Timeline.createSequence()
                .push(aurelienribon.tweenengine.Timeline.createParallel().delay(i * stagger)
                        .push(scale)
                        .push(fade))
                .push(aurelienribon.tweenengine.Tween.call(new EntityClickListener(this, o)))
                .start(app.getActionManager());
            }
        }
    }
    
    /**
     * Animated counterpart of the immediate clear that refresh() and populate() use.
     */
    public void hideButtons() {
        collectButtons(false);
    }
    
    public void collectButtons(boolean immediate) {
        // Buttons still fading from an earlier call are dropped first, so at most one set is ever
        // staged.
        staging.clear();
        // The children are copied first because removing or re-adding a child changes buttonRow's
        // child array while the loop runs.
        List<Actor> children = new ArrayList<Actor>();
        for (Actor child : buttonRow.getChildren()) {
            children.add(child);
        }
        
        for (int i = 0; i < children.size(); i++) {
            Actor child = children.get(i);
            if (immediate) {
                child.remove();
            } else {
                // Adding to staging moves the child out of buttonRow, since a scene2d actor has
                // only one parent; there it shrinks and fades to zero.
                staging.add(child).padLeft(PAD).padRight(PAD);
                
                aurelienribon.tweenengine.Timeline child1 = aurelienribon.tweenengine.Timeline.createParallel();
                aurelienribon.tweenengine.Timeline appear = child1
                        .push(aurelienribon.tweenengine.Tween.to(child, 2, 0.18f).target(0.0f))
                        .push(aurelienribon.tweenengine.Tween.to(child, 3, 0.18f).target(0.0f))
                        ;
                aurelienribon.tweenengine.Timeline.createSequence().push(appear).start(app.getActionManager());
            }
        }
        
        // Removes the cells left in buttonRow, so the next addButtons() starts from an empty row.
        buttonRow.clear();
    }

}
