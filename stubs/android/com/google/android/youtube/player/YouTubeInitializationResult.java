// Stand-in for the YouTube Android Player API
// (com.google.android.youtube.player.YouTubeInitializationResult): the stand-in player always
// initializes, so no failure reason is ever given and none is listed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
