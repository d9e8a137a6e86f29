package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays the player's recording, the file NorratiaUtils names.
 */
public class VideoFragment extends Fragment {
    public VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(getActivity());
        String path = NorratiaUtils.getVideoPath();
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
        return videoView;
    }
}
