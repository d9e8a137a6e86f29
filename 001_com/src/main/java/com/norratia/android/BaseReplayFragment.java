package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page showing a shared replay, described by the JSON in its "jsonString" argument: title,
 * video_url, video_id and, when it has one, voice_path.
 */
public abstract class BaseReplayFragment extends Fragment {
    protected String title = "";
    protected String videoUrl = "";
    protected String videoId = "";
    protected String voicePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(args.getString("jsonString", "{}"));
            title = json.optString("title");
            videoUrl = json.optString("video_url");
            videoId = json.optString("video_id");
            voicePath = json.has("voice_path") ? json.getString("voice_path") : null;
        } catch (JSONException e) {
            NorratiaLog.error("BaseReplayFragment", "bad replay description: " + e);
        }
    }
}
