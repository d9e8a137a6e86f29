package com.norratia.android;

/**
 * The pages of the Norratia screen: the player's recorded video, and the web page it is shared on.
 */
public enum TabId {
    VIDEO,
    WEB
}
