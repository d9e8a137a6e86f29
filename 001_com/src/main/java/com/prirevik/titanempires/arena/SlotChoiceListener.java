/*
 * Callback that receives a chosen unit kind together with its drop handler.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitKind;

public interface SlotChoiceListener {
    void onSlotChosen(UnitKind faction, TitanDropHandler titanDropHandler);
}
