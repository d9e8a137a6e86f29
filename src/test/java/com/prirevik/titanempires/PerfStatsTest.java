/*
 * Measures the Android start up to the city screen: the shown time of the city screen must fall
 * between the moment before the game was built and now. In the GLOBAL build channel the PerfStats
 * profiling store must stay empty.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.titanempires.arena.BaseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Performance figures of the Android start up to the city screen. */
@RunWith(RobolectricTestRunner.class)
public class PerfStatsTest {

    @Test
    public void theLiveBuildTimesItsScreensButKeepsNoProfilingSamples() throws Exception {
        // Taken before the game starts, so a recorded time earlier than this cannot belong to this
        // start.
        long before = System.currentTimeMillis();
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            BaseScreen city = running.game().getInputHandler().getCurrentScreen();
            long shown = running.game().getPerfStats(city.getScreenName()).value;
            assertTrue("the city screen's time is not kept", shown >= before && shown <= System.currentTimeMillis());

            // The loading screen's timers record only in the developer and test channels.
            assertEquals(BuildChannel.GLOBAL, GameSettings.environment);
            // The private static stats map is read by reflection; zero entries means no profiling
            // samples were kept in this channel.
            ObjectMap<?, ?> samples = ReflectionHelpers.getStaticField(PerfStats.class, "stats");
            assertEquals(0, samples.size);
        } finally {
            running.close();
        }
    }
}
