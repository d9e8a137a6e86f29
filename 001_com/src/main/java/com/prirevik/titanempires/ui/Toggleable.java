/*
 * Contract for a widget whose active look can be switched and whose open state can be queried.
 */
package com.prirevik.titanempires.ui;

public interface Toggleable {
    void setActive(boolean activeSkin);

    boolean isOpenState();
}
