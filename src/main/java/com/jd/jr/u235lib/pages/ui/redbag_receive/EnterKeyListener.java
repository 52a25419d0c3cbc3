package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.view.KeyEvent;
import android.widget.TextView;

/*package*/ class EnterKeyListener implements TextView.OnEditorActionListener
{
    final RedbagReceiveFragment fragment;
    
    EnterKeyListener(final RedbagReceiveFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Nothing is sent from this listener. Soft keyboard action buttons can pass a null event, and
     * that returns false.
     */
    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Returns true only for the Enter key, which consumes the event; other editor actions are
        // not handled.
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
