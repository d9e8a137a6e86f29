/*
 * A table that shows a title banner over gold, stone and titanite meters, followed by an attack
 * table supplied by the caller. Each meter starts at 10000000 with a max of 0. Each add method
 * updates one meter and can cap the new value at its max.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class ResourceSummary extends Table {
	private NameBanner titleLabel;
	private ResourceMeter goldRow;
	private ResourceMeter stoneRow;
	private ResourceMeter titaniteRow;

	public ResourceSummary(DependencySkin skin, float headerWidth, Table attackTable) {
		this.titleLabel = new NameBanner(skin, "");
		this.goldRow = new ResourceMeter(skin, ResourceType.GOLD, ResourceStatusBar.margin, false);
		this.goldRow.setSuffix("00");
		this.goldRow.setValues(10000000, 0, false);
		this.stoneRow = new ResourceMeter(skin, ResourceType.STONE, ResourceStatusBar.margin, false);
		this.stoneRow.setSuffix("00");
		this.stoneRow.setValues(10000000, 0, false);
		this.titaniteRow = new ResourceMeter(skin, ResourceType.TITANITE, ResourceStatusBar.margin, false);
		this.titaniteRow.setSuffix("00");
		this.titaniteRow.setValues(10000000, 0, false);
		// Defaults apply to every cell added after this point, so they must be set before the rows
		// are added.
		this.defaults().padLeft(UIHelper.scaleForDensity(3.0F)).padTop(UIHelper.scaleForDensity(1.0F));
		this.add(this.titleLabel).padLeft(UIHelper.scaleForDensity(5.0F)).width(headerWidth).left().padTop(UIHelper.scaleForDensity(5.0F));
		this.row();
		this.add(this.goldRow).left().padTop(UIHelper.scaleForDensity(3.0F));
		this.row();
		this.add(this.stoneRow).left();
		this.row();
		this.add(this.titaniteRow).left();
		this.row();
		this.add(attackTable).padTop(UIHelper.scaleForDensity(3.0F));
	}

	public void addGold(int current, int max, boolean clamp) {
		// With clamp and a positive max, the update is skipped while the meter already shows more
		// than max; otherwise current is capped at max. Example: with max 500, current 700 and the
		// meter at 300, the meter is set to 500; with the meter at 600 it is left unchanged. A max
		// of 0 or less applies no cap.
		if(max > 0 && clamp) {
			if(this.goldRow.getCurrentValue() > max) {
				return;
			}

			current = Math.min(current, max);
		}

		this.goldRow.setValues(current, max, clamp);
	}

	public void addStone(int current, int max, boolean clamp) {
		// Applies the same capping rule as addGold, to the stone meter.
		if(max > 0 && clamp) {
			if(this.stoneRow.getCurrentValue() > max) {
				return;
			}

			current = Math.min(current, max);
		}

		this.stoneRow.setValues(current, max, clamp);
	}

	public void addTitanite(int current, int max, boolean clamp) {
		if(max > 0 && clamp) {
			if(this.titaniteRow.getCurrentValue() > max) {
				return;
			}

			current = Math.min(current, max);
		}

		this.titaniteRow.setValues(current, max, clamp);
	}

	public void setTitle(String title) {
		this.titleLabel.setTitle(title);
	}
}
