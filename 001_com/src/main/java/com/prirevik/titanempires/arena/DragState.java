/*
 * Border states for an empty slot: hidden, tap-ready, or drop-ready.
 */
package com.prirevik.titanempires.arena;

enum DragState {
    NONE,
    TAP,
    DRAG;
}
