// Stand-in for ExoMedia's ExoMediaPlayer (no registry serves ExoMedia); only named in listener
// signatures, so it has no members.
package com.devbrackets.android.exomedia.core.exoplayer;

/** The player passed to ExoPlayerListener.onError. */
public class ExoMediaPlayer {
}
