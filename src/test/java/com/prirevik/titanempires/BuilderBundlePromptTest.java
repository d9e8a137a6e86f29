package com.prirevik.titanempires;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.ui.dialog.BuilderBundleDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The builder bundle offer (B8) that the city screen of a new player's login shows on the Android
 * start, whose store sells the bundles, once past the tutorials (the intro hides it: HIDE_EVENTS_PROMPT).
 */
@RunWith(RobolectricTestRunner.class)
public class BuilderBundlePromptTest {

    @Test
    public void aNewPlayersLoginOffersTheBuilderBundle() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            boolean offered = false;
            for (int i = 0; i < 600 && !offered; i++) {
                running.frames(1);
                Thread.sleep(50);
                for (Actor a : running.game().getInputHandler().getCurrentScreen().getActors()) {
                    offered |= a instanceof BuilderBundleDialog;
                }
            }
            assertTrue("the city screen offers no builder bundle", offered);
        } finally {
            running.close();
        }
    }
}
