// Stand-in for the YouTube Android Player API
// (com.google.android.youtube.player.YouTubePlayerSupportFragment), on AndroidX: an empty fragment;
// initialize hands its StandInYouTubePlayer to the listener at once (a new player, wasRestored
// false).
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // This succeeds at once with any key, whereas the YouTube player connects to the YouTube
        // service first and may report a failure.
        listener.onInitializationSuccess(this, new StandInYouTubePlayer(), false);
    }
}
