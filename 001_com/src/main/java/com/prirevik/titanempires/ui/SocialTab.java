package com.prirevik.titanempires.ui;

/**
 * Social Panel Tabs
 */
public enum SocialTab {
    /**
     * Tabs of the social panel.
     */
    CONNECT,
    GIFTS,
    INVITE,
    FRIENDS;
}
