/*
 * Supplies the total and remaining amounts that ProgressBarStack polls each frame.
 */
package com.prirevik.titanempires.ui.widgets;

public interface ProgressSource {
    long getTotal();

    long getRemaining();
}
