// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayerView):
// an empty view; initialize hands its StandInYouTubePlayer to the listener at once (a new player,
// wasRestored false).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // This succeeds at once with any developer key, whereas the YouTube player view connects
        // to the YouTube service first and can call onInitializationFailure.
        listener.onInitializationSuccess(this, new StandInYouTubePlayer(), false);
    }
}
