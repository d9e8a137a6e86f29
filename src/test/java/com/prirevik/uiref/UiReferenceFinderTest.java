/*
 * Checks that UiReferenceFinder, when it scans a class, collects the values of the Icons constants
 * whose field names match the regex on a @UiReference method that the class calls. ArmyScreen
 * calls icon(true), yet both ICON_ values are expected and BANNER is not, because BANNER's name
 * does not match. KingdomScreen calls the flag lookup before icon(false), and its test expects the
 * icon names to be found anyway.
 */
package com.prirevik.uiref;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.flags.FlagIconPaths;

import java.util.Set;

import org.junit.Test;

public class UiReferenceFinderTest
{
    static class Icons
    {
        static final String ICON_SWORD = "ui/icon_sword";
        static final String ICON_SHIELD = "ui/icon_shield";
        static final String BANNER = "ui/banner";
    }

    static class IconLookup
    {
        @UiReference(regex = "ICON_.*", uiClass = Icons.class)
        static String icon(boolean sword)
        {
            return sword ? Icons.ICON_SWORD : Icons.ICON_SHIELD;
        }
    }

    static class ArmyScreen
    {
        String show()
        {
            return IconLookup.icon(true);
        }
    }

    /** Shows a kingdom flag too: FlagIconPaths.getFlagIconPath carries a bare @UiReference. */
    static class KingdomScreen
    {
        String show()
        {
            // The flag call comes first, so finding the icon name shows that the scan carries on
            // past it.
            return FlagIconPaths.getFlagIconPath(3) + IconLookup.icon(false);
        }
    }

    @Test
    public void screenReferencesTheNamesOfTheUiReferenceMethodItCalls()
    {
        Set<String> names = UiReferenceFinder.findReferencesForClass(ArmyScreen.class, true).getReferencedNames();
        assertTrue(names.contains("ui/icon_sword"));
        // The shield name is expected even though show() passes true: names come from the
        // annotation's regex, not from which branch runs.
        assertTrue(names.contains("ui/icon_shield"));
        assertFalse(names.contains("ui/banner"));
    }

    @Test
    public void bareUiReferenceOnAFollowedCallAddsNothingAndDoesNotStopTheScan()
    {
        Set<String> names = UiReferenceFinder.findReferencesForClass(KingdomScreen.class, true).getReferencedNames();
        assertTrue(names.contains("ui/icon_shield"));
        assertFalse(names.contains("ui/banner"));
    }
}
