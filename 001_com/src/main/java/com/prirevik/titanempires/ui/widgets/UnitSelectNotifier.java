/*
 * Selection callback for an attack-bar button that shows a popup on the current screen naming the
 * chosen unit, using the localized SELECTED_UNIT_NOTIF format.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.Refreshable;
import com.prirevik.titanempires.util.Localizer;

class UnitSelectNotifier implements Refreshable {

    final AttackUnitBar outer;
    final UnitKind unitType;

    UnitSelectNotifier(AttackUnitBar outer, UnitKind unitType) {
        this.outer = outer;
        this.unitType = unitType;
    }

    @Override
    public void refresh() {
        final String key = "SELECTED_UNIT_NOTIF";
        // The unit's localized name is the single argument filled into that format.
        final String formatArgs = Localizer.getUnitName(this.unitType);
        this.outer.game.getInputHandler().getCurrentScreen().showTextPopup(Localizer.formatText(key, formatArgs));
    }
}
