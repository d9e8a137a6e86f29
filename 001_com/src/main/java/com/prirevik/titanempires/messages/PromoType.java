/*
 * Lists promo kinds and caches values() once. Both getters hand out that same array, which callers
 * must leave unchanged.
 */
package com.prirevik.titanempires.messages;

public enum PromoType {
EVENT,
STARTER_BUNDLE,
VIDEO,
NEWS,
CONNECT_TO_FB,
FB_FRIEND_INVITE,
TITAN_BUNDLE,
LOGIN_EVENT,
;

private static PromoType[] cachedValues = PromoType.values();

public static PromoType[] getCachedValues() {
	return cachedValues;
}

    public static PromoType[] cachedValues() {
        return getCachedValues();
    }
}
