// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeBaseActivity):
// the activity a YouTubePlayerView lives in; the stand-in view needs nothing from it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
