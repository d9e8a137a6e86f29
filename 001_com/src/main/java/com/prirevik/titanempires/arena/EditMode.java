/*
 * Lists the editor's interaction modes; the palette listeners check and set these through the
 * screen's interactionMode field.
 */
package com.prirevik.titanempires.arena;

enum EditMode {
   DEFAULT,
   DRAG_BUILDING,
   ERASE,
   ERASE_DRAGGING,
   BUILDING_SELECTED,
   WALL_DRAG;
}
