/*
 * Three kinds, CITY, ELM_ID and STATUS, used to tag a TypedEntityEvent.
 */
package com.prirevik.titanempires.game.events;

public enum EventKind {
   CITY,
   ELM_ID,
   STATUS
}
