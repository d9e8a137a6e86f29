/*
 * Display states of a fortify row, chosen once in FortifyRow's constructor.
 */
package com.prirevik.titanempires.ui.dialog;

enum FortifyState {
    FORTIFYING,
    REQUESTED_ENABLED,
    REQUESTED_DISABLED,
    FORTIFIED
}
