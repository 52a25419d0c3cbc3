/*
 * Rewinds the media player to its start when playback completes, so the next start() in
 * GrabResultHandler plays the sound from the beginning.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.media.MediaPlayer;

/*package*/ class BeepRewindListener implements MediaPlayer.OnCompletionListener
{
    final RedbagReceiveFragment fragment;
    
    BeepRewindListener(final RedbagReceiveFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
