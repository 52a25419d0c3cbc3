package com.jd.jr.u235lib.pages.ui.redbag_receive;

/*package*/ class RedbagReceiveFragment$12$1 implements Runnable
{
    final RedbagReceiveFragment$12 this$1;
    
    RedbagReceiveFragment$12$1(final RedbagReceiveFragment$12 this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Posted to the UI thread: it clears the input and closes the phrase list after a send.
        this.this$1.this$0.barrageEdit.setText("");
        this.this$1.this$0.mRedbagData.isOpenPhrase = false;
        this.this$1.this$0.phraseListView.setVisibility(8);
    }
}
