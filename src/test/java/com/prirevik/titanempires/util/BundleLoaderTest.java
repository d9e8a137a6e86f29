package com.prirevik.titanempires.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/** The shipped text bundles open and hold the keys the loading screen asks for. */
public class BundleLoaderTest {
    private static final String PACKAGE = "com.prirevik.titanempires.util.localization.";
    private static final Locale EN = new Locale("en");

    @Test
    public void loadingScreenTextsArePresent() {
        ResourceBundle tips = BundleLoader.getBundle(PACKAGE + "tips", EN);
        // LoadingScreen.randomTip picks TIP_0 .. TIP_68
        for (int i = 0; i < 69; i++) {
            assertFalse(tips.getString("TIP_" + i).isEmpty());
        }
        // LoadingScreen.formatDownloadProgress formats two whole megabyte counts
        String format = BundleLoader.getBundle(PACKAGE + "generic", EN).getString("MB_DOWNLOAD_FORMAT");
        assertEquals("3 of 12 MB", String.format(format, 3, 12));
    }

    @Test
    public void everyBundleTheLocalizerOpensExists() {
        for (String name : new String[] {"names", "buildings", "obstacles", "actions", "units", "levels",
                "achievements", "skills", "items", "quests", "time", "research", "heroFlavor", "errors",
                "tutorial.intro", "tutorial.introdata", "tutorial.railintro"}) {
            BundleLoader.getBundle(PACKAGE + name, EN);
        }
        // tutorial texts use the stage index as the language (Localizer.getTutorialText)
        BundleLoader.getBundle(PACKAGE + "tutorial.basemanagement", new Locale("0", "en"));
    }
}
