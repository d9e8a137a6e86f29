package com.prirevik.titanempires.ui.dialog;

/**
 * Enum used to determine where an event image is placed
 */
enum ImagePlacement {
    /**
     * Where an event image is drawn; EventCard uses LEFT.
     */
    LEFT, FEATURED, DETAILS
}
