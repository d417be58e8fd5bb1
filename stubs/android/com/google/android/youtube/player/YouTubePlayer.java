// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

    void setFullscreenControlFlags(int controlFlags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setShowFullscreenButton(boolean show);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    int getCurrentTimeMillis();

    boolean isPlaying();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
