package com.prirevik.titanempires;

/**
 * The analytics services the game reports screens, events and purchases to.
 */
public interface AnalyticsTracker {
    void setScreenName(String screenName);

    void logEvent(String name);

    void logPurchase(String bundleName, int quantity, double price, String currency);

    void setUserId(long userId);
}
