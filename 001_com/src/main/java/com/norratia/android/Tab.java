package com.norratia.android;

/**
 * A tab of the Norratia screen: which page it shows, its position in the tab bar, and whether
 * opening it needs the user's confirmation first, which is asked once per process.
 */
public final class Tab {
    private static boolean confirmed;

    private final TabId id;
    private final int position;
    private final boolean needsConfirmation;

    public Tab(TabId id, int position, boolean needsConfirmation) {
        this.id = id;
        this.position = position;
        this.needsConfirmation = needsConfirmation;
    }

    /** Whether the user has confirmed already. */
    public static boolean isConfirmed() {
        return confirmed;
    }

    public static void setConfirmed(boolean value) {
        confirmed = value;
    }

    /** The page the tab shows. */
    public TabId getId() {
        return id;
    }

    /** Whether opening the tab needs the user's confirmation. */
    public boolean needsConfirmation() {
        return needsConfirmation;
    }

    /** The tab's position. */
    public int getPosition() {
        return position;
    }
}
