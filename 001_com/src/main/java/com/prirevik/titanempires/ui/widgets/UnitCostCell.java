/*
 * Unit icon cell, built by BadgedIcon, that adds cost meters for housing space and, on request,
 * for gold, and greys the icon out while the unit is disabled or locked. The two flags are stored
 * separately and combined on every change, so neither setter can undo the other.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class UnitCostCell extends BadgedIcon {
	private ResourceMeter housingLabel;
	private ResourceMeter goldLabel;
	private boolean disabled;
	private boolean locked;
	
	public UnitCostCell(DependencySkin defaultSkin, UnitKind unitType, int level, boolean showGold, float itemSizeDp, float borderSizeDp, float characterSizeDp, float padding) {
		super(defaultSkin, unitType, level, itemSizeDp, borderSizeDp, characterSizeDp, padding);
		this.housingLabel = new ResourceMeter(defaultSkin, ResourceType.HOUSING_SPACE, UIHelper.scaleForDensity(15), false);
		this.housingLabel.setValues(UnitStats.getHousingCost(unitType), 0, false);
		Table costTable = new Table();
		costTable.add(this.housingLabel).expand().bottom().right();
		// The cost table, which holds the housing meter too, is added to the cell only in this
		// branch, so with showGold false neither meter is shown.
		if(showGold) {
			this.goldLabel = new ResourceMeter(defaultSkin, ResourceType.GOLD, UIHelper.scaleForDensity(15), false);
			this.goldLabel.setValues(UnitStats.getIntLevel(unitType, level), 0, false);
		    costTable.row();
			costTable.add(this.goldLabel).right().padTop(UIHelper.scaleForDensity(-2));
			add(costTable);
		}
	}
	
	public void setHousingHidden(boolean hide) {
		this.housingLabel.setVisible(!hide);
	}
	
	/**
	 * Requires the cell to have been built with showGold true, since goldLabel is only created
	 * then.
	 */
	public void setGoldHidden(boolean hide) {
		this.goldLabel.setVisible(!hide);
	}
	
	/** Greys the unit icon out while the unit cannot be used. */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		// Either flag keeps the icon grey; e.g. a unit that is locked and then enabled stays
		// desaturated until it is also unlocked.
		this.icon.setDesaturated(this.disabled || this.locked);
	}

	/** A unit still locked by research is greyed out as well, as a highlighted button is. */
	public void setLocked(boolean locked) {
		this.locked = locked;
		this.icon.setDesaturated(this.disabled || this.locked);
	}

	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
	}
}
