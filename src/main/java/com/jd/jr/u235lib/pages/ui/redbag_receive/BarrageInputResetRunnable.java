/*
 * Runs on the UI thread after a barrage is sent. It empties the input box and marks the phrase
 * list closed while hiding it, so isOpenPhrase stays in step with its visibility.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.view.View;

/*package*/ class BarrageInputResetRunnable implements Runnable
{
    final SendBarrageHandler handler;
    
    BarrageInputResetRunnable(final SendBarrageHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        this.handler.fragment.barrageEdit.setText("");
        this.handler.fragment.mRedbagData.isOpenPhrase = false;
        this.handler.fragment.phraseListView.setVisibility(View.GONE);
    }
}
