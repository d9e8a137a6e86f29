package com.norratia.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays a shared replay under its title.
 */
public class ReplayFragment extends BaseReplayFragment {
    TextView titleView;
    VideoView videoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getActivity());
        titleView.setText(title);
        layout.addView(titleView);
        videoView = new VideoView(getActivity());
        layout.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (videoUrl.length() > 0) {
            videoView.setVideoPath(videoUrl);
            videoView.start();
        }
        return layout;
    }
}
