package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.network.messages.Faction;

/**
 * Called when a slot is chosen, passing the titan and the handler that owns the slot.
 */
public interface SlotListener2 {
    void onSlotChosen(Faction faction, TitanDropHandler titanDropHandler);
}
