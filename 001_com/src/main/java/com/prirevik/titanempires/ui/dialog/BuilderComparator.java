/*
 * Orders building buttons for sorting: enabled ones come before disabled ones, and ties are broken
 * by refreshVisuals().
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.widgets.BuildingButton;

import java.util.Comparator;

final class BuilderComparator implements Comparator {
	@Override
	public int compare(Object x, Object y) {
		return this.compareBuilders((BuildingButton)x, (BuildingButton)y);
	}

	public int compareBuilders(BuildingButton x, BuildingButton y) {
		// Example: two enabled buttons with values 3 and 5 give -2, so x sorts first.
		return x.isDisabled() && !y.isDisabled()? 1 : (!x.isDisabled() && y.isDisabled()? -1 : x.refreshVisuals() - y.refreshVisuals());
	}
}
