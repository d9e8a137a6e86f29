/*
 * Builds the attack screen's bar of unit buttons, one per entry of the troop map, and tracks which
 * unit kind is picked for deployment. Each button gets a UnitSelectListener that writes
 * selectedUnit when it toggles and a UnitSelectNotifier as its selection callback, so the bar's
 * state is changed by those two classes as well as by its own methods. Callers read the pick with
 * getSelectedUnit, lower a button's count with decrementUnitCount as troops are placed, and reset
 * or lock the bar with clearSelection and setButtonsDisabled.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ToggleButtonGroup;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.tutorial.TutorialTarget;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttackUnitBar extends Table {
	
	/**
	 * Package-private so UnitSelectListener can set it; null means no unit is picked.
	 */
	UnitKind selectedUnit;
	
	private List<ToggleButton> buttons = new ArrayList<>();
	/**
	 * Shared with the listeners, which reach the world and the input handler through this field.
	 */
	GameApplication game;
	
	public AttackUnitBar(DependencySkin defaultSkin, Map<UnitKind, Integer> troopCounts, float buttonWidth, ToggleButtonGroup group) {
		this.game = (GameApplication) Gdx.app.getApplicationListener();
		
		Table tableRow1 = new Table();
		add(tableRow1).expandX().left().padBottom(UIHelper.scaleForDensity(2));
		row();
		Table tableRow2 = new Table();
		add(tableRow2);
		
		// Create unit buttons; the first four go in the lower row, the rest in the upper row
		int idx = 0;
		// Buttons follow the map's iteration order, so which kinds land in the lower row depends
		// on the map implementation the caller passes.
		for (Map.Entry<UnitKind, Integer> entry : troopCounts.entrySet()) {
			UnitKind type = entry.getKey();
			int count = entry.getValue();
			
			CountedItemButton unitButton = new CountedItemButton(defaultSkin, type, game.getWorld().getObjectCount(type), true, true, false, "BaseScreen/buttons/button_orange", count);
			// Named so tutorial steps can find these two buttons by name.
			if (type == UnitKind.GRUNT) {
				unitButton.setName(TutorialTarget.ATTACK_SCREEN_GRUNT_BUTTON.name());
			} else if (type == UnitKind.SCOUT) {
				unitButton.setName(TutorialTarget.ATTACK_SCREEN_THIEF_BUTTON.name());
			}
			
			unitButton.addListener(new UnitSelectListener(this, unitButton, type));
			unitButton.setSelectionListener(new UnitSelectNotifier(this, type));
			unitButton.setRadioMode(true);
			
			group.addButton(unitButton);
			buttons.add(unitButton);

			if (idx < 4) {
				tableRow2.add(unitButton).width(buttonWidth).height(buttonWidth).padRight(UIHelper.scaleForDensity(2));
			} else {
				tableRow1.add(unitButton).width(buttonWidth).height(buttonWidth).padRight(UIHelper.scaleForDensity(2));
			}
			
			idx++;
		}
	}
	
	public void decrementUnitCount(UnitKind type) {
		for (ToggleButton button : this.buttons) {
			// Every matching button is lowered, and the count is not clamped at zero here.
			if (button instanceof CountedItemButton) {
				CountedItemButton unitButton = (CountedItemButton) button;
				if (unitButton.getUnitType() == type) {
					unitButton.setCount(unitButton.getCount() - 1);
				}
			}
		}
	}
	
	/** The troops of the type left to deploy, as its button counts them; 0 for a type the bar has no button for. */
	public int getUnitCount(UnitKind type) {
		for (ToggleButton button : this.buttons) {
			if (button instanceof CountedItemButton && ((CountedItemButton) button).getUnitType() == type) {
				return ((CountedItemButton) button).getCount();
			}
		}
		return 0;
	}
	
	public void clearSelection() {
		this.selectedUnit = null;
		for (ToggleButton unitButton : this.buttons) {
			// Disabled around the untoggle and then re-enabled, so every button ends enabled, even
			// after setButtonsDisabled(true); its touchable state is left as it was.
			unitButton.setDisabled(true);
			unitButton.setToggled(false);
			unitButton.setDisabled(false);
		}
	}
	
	public UnitKind getSelectedUnit() {
		return selectedUnit;
	}
	
	public void setButtonsDisabled(boolean disabled) {
		for (ToggleButton b : this.buttons) {
			b.setDisabled(disabled);
			// Touchable is set as well, so disabled buttons also stop receiving input rather than
			// only drawing as disabled.
			b.setTouchable(disabled ? Touchable.disabled : Touchable.enabled);
		}
	}
}
