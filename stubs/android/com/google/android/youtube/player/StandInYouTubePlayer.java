// Stand-in for the YouTube Android Player API: the player YouTubePlayerView and
// YouTubePlayerSupportFragment hand out. Without the YouTube app nothing plays: it keeps the video
// id and start position it was given (getVideoId), never plays, and reports fullscreen changes to
// its OnFullscreenListener.
package com.google.android.youtube.player;

public final class StandInYouTubePlayer implements YouTubePlayer {
    private OnFullscreenListener fullscreenListener;
    private boolean fullscreen;
    private String videoId;
    private int timeMillis;

    StandInYouTubePlayer() {
    }

    /** The video last loaded, or null. */
    public String getVideoId() {
        return videoId;
    }

    @Override
    public void setFullscreenControlFlags(int controlFlags) {
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    @Override
    public void loadVideo(String videoId, int timeMillis) {
        this.videoId = videoId;
        this.timeMillis = timeMillis;
    }

    @Override
    public int getCurrentTimeMillis() {
        // This stays at the position given to loadVideo because nothing plays, whereas the YouTube
        // player reports the live playback position.
        return timeMillis;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }
}
