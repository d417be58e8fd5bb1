/*
 * Hosts a YouTube player as a child fragment. Each onCreateView puts a fresh player into
 * youtube_layout and starts its asynchronous initialization. The listener then loads whatever
 * videoId holds at that moment, so a change made before reattaching takes effect. videoId lives
 * only in the field, not in the arguments bundle, so a fragment recreated by the system starts
 * with it null and loads no video.
 */
package com.welromex.content.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.welromex.nailsandspa.R;

/**
 * Embedded YouTube player for one video. The host may change videoId and detach/attach the
 * fragment: the player is built again in onCreateView and loads the current id.
 */
public class YoutubeFragment extends Fragment {
    /**
     * Read when the player finishes initializing, not when the view is made.
     */
    public String videoId;

    public static YoutubeFragment newInstance(String videoId) {
        YoutubeFragment fragment = new YoutubeFragment();
        fragment.videoId = videoId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_youtube_video, container, false);
        YouTubePlayerSupportFragment playerFrag = YouTubePlayerSupportFragment.newInstance();
        // replace rather than add, so a detach and reattach does not stack a second player in the
        // same container.
        getChildFragmentManager().beginTransaction().replace(R.id.youtube_layout, playerFrag).commit();
        // The listener fires once the player service is ready or has failed, after onCreateView
        // has returned.
        playerFrag.initialize(getString(R.string.google_maps_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // When wasRestored is true the player has brought back its own video and position,
                // and loading again would restart it. A null or empty id loads nothing.
                if (!wasRestored && !TextUtils.isEmpty(videoId))
                    player.loadVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // The failure may arrive after the fragment is detached, when getActivity is null;
                // the toast is skipped then.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
