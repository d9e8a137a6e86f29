package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitType2;

/**
 * Called when a slot is chosen, passing the titan and the handler that owns the slot.
 */
public interface SlotChoiceListener {
    void onSlotChosen(UnitType2 faction, TitanDropHandler titanDropHandler);
}
