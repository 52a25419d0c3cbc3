package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.media.MediaPlayer;

/*package*/ class RedbagReceiveFragment$3 implements MediaPlayer.OnCompletionListener
{
    final RedbagReceiveFragment this$0;
    
    RedbagReceiveFragment$3(final RedbagReceiveFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Rewind to the start after each play so the next start() plays the sound from the
        // beginning.
        mediaPlayer.seekTo(0);
    }
}
