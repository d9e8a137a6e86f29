/*
 * Starts ReplayActivity from an Intent carrying a title, video url and video id, finds its
 * ReplayFragment by container id 1234321, and checks that each extra reached it: the id through
 * the fragment's jsonString argument, the url through its videoUrl field and the title through its
 * title view.
 */
package com.norratia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @Test
    public void replayOpensWithItsTitleAndVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class)
                .putExtra("title", "Raid on the keep")
                .putExtra("video_url", "file:///sdcard/replay.mp4")
                .putExtra("video_id", "v42");
        ReplayActivity activity = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(1234321);
        assertTrue(fragment instanceof ReplayFragment);
        JSONObject json = new JSONObject(fragment.getArguments().getString("jsonString"));
        assertEquals("v42", json.getString("video_id"));
        // Only the extras that were sent go into the arguments, so voice_path is absent when none
        // was given.
        assertTrue(!json.has("voice_path"));
        ReplayFragment replay = (ReplayFragment) fragment;
        assertEquals("file:///sdcard/replay.mp4", replay.videoUrl);
        assertEquals("Raid on the keep", replay.titleView.getText().toString());
    }
}
