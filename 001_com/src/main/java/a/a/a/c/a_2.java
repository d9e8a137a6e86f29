package a.a.a.c;

import com.norratia.android.TabId;

/**
 * A tab of the Norratia screen: which page it shows, its position in the tab bar, and whether
 * opening it needs the user's confirmation first, which is asked once per process.
 */
public final class a_2 {
    private static boolean confirmed;

    private final TabId id;
    private final int position;
    private final boolean needsConfirmation;

    public a_2(TabId id, int position, boolean needsConfirmation) {
        this.id = id;
        this.position = position;
        this.needsConfirmation = needsConfirmation;
    }

    /** Whether the user has confirmed already. */
    public static boolean a() {
        return confirmed;
    }

    public static void setConfirmed(boolean value) {
        confirmed = value;
    }

    /** The page the tab shows. */
    public TabId d() {
        return id;
    }

    /** Whether opening the tab needs the user's confirmation. */
    public boolean f() {
        return needsConfirmation;
    }

    /** The tab's position. */
    public int g() {
        return position;
    }
}
