/*
 * Embeds a YouTube player in a pager page and hands fullscreen off to YoutubeFullScreenActivity.
 * newInstance cuts a URL down to a video id and stores it in the arguments, and onCreate restores
 * it. onCreateView adds a child player fragment and initializes it; on success the player loads
 * the id and sends fullscreen requests to the activity with the current time. onActivityResult
 * leaves fullscreen on the embedded player. If the activity reports it was still playing, it
 * reloads the video at the returned time one second later. youTubePlayer is shared between the
 * init callback and onActivityResult and stays null until init succeeds.
 */
package com.welromex.content.ui.shopdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.welromex.nailsandspa.R;

public class ItemPagerYoutube extends Fragment {

    /**
     * Request code matched in onActivityResult to recognise the return from the fullscreen
     * activity.
     */
    public static final int REQUEST_YOUTUBE_FULLSCREEN = 1;

    /**
     * This default id is kept only when the arguments hold none.
     */
    String videoId = "EGy39OMyHzw";
    /**
     * Set only by a fresh, not restored, initialization; onActivityResult checks it for null.
     */
    YouTubePlayer youTubePlayer;

    public static ItemPagerYoutube newInstance(String url) {
        ItemPagerYoutube frag = new ItemPagerYoutube();
        // Strips either URL prefix to leave the bare id; input in any other form passes through
        // unchanged. The id goes into the arguments too, so a recreated fragment keeps it.
        frag.videoId = url.replace("https://www.youtube.com/watch?v=", "").replace("https://youtu.be/", "");
        Bundle args = new Bundle();
        args.putString("video_id", frag.videoId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the default id; if the arguments lack "video_id", videoId becomes null,
            // which the fullscreen listener and the isEmpty check both guard against.
            videoId = getArguments().getString("video_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.pager_youtube_video, container, false);

        // Added under the child fragment manager into R.id.youtube_layout, so the player is tied
        // to this page's lifecycle.
        YouTubePlayerSupportFragment playerFrag = YouTubePlayerSupportFragment.newInstance();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.youtube_layout, playerFrag).commit();
        // The player is initialized with the key from the google_maps_key string resource.
        playerFrag.initialize(
                getString(R.string.google_maps_key),
                new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                final YouTubePlayer player,
                                                boolean wasRestored) {
                // A restored player is left as it is, so youTubePlayer and the listeners are set
                // only on a fresh start.
                if (!wasRestored) {
                    youTubePlayer = player;
                    // With the custom-layout flag the player leaves the layout alone on
                    // fullscreen, and the listener below decides what happens.
                    player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                    // Fullscreen is handled by a separate activity
                    player.setOnFullscreenListener(isFullscreen -> {
                        if (isFullscreen) {
                            if (null != videoId) {
                                Intent intent = new Intent(getContext(), YoutubeFullScreenActivity.class);
                                intent.putExtra("video_id", videoId);
                                // getCurrentTimeMillis gives an int, which the fullscreen activity
                                // reads back with getIntExtra.
                                intent.putExtra("time", player.getCurrentTimeMillis());
                                startActivityForResult(intent, REQUEST_YOUTUBE_FULLSCREEN);
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(videoId)) {
                        player.loadVideo(videoId);
                    }
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult errorReason) {
                // The failure reason's text is both shown to the user and logged.
                final String errorMessage = errorReason.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG)
                        .show();
                Log.d("errorMessage:", errorMessage);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_YOUTUBE_FULLSCREEN) {
            // Leaves fullscreen here so the embedded player does not stay in that state after the
            // activity returns; a recreated page may have no player yet.
            if (youTubePlayer != null)
                youTubePlayer.setFullscreen(false);
            if (resultCode == Activity.RESULT_OK) {
                // An OK result comes with an intent from the fullscreen activity; for example, a
                // time of 42000 makes loadVideo resume at 42 seconds.
                final int time = data.getIntExtra("time", 0);
                boolean isPlaying = data.getBooleanExtra("is_playing", false);
                if (isPlaying) {
                    // The one-second delayed task checks the player again before loading, because
                    // it runs after this callback has returned.
                    new Handler().postDelayed(() -> {
                        if (youTubePlayer != null) {
                            youTubePlayer.loadVideo(videoId, time);
                        }
                    }, 1000);
                }
            }
        }
    }
}
