/*
 * Four placement steps; PlacementEvent carries one of them as its action.
 */
package com.prirevik.titanempires.game.events;

public enum PlacementAction {
   CONFIRM_PLACEMENT,
   CANCEL_PLACEMENT,
   ADD_BUILDING,
   REMOVE_BUILDING
}
