package com.jd.jr.u235lib.pages.ui.redbag_send;

import android.content.Intent;
import android.view.View;

import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;
import com.jd.jr.u235lib.widget.dialog.CPDialog;

    /**
     * Runnable that shows a non-cancelable dialog built from the server's control info;
     * controlList must hold at least two entries, index 0 for the cancel button and index 1 for
     * the OK button.
     */
    class SendFailRunnable implements Runnable {
        final RedbagSendFragment fragment;
        final ControlInfo controlInfo;

        SendFailRunnable(RedbagSendFragment fragment, ControlInfo controlInfo) {
            this.fragment = fragment;
            this.controlInfo = controlInfo;
        }

        @Override
        public void run() {
            // Must run on the UI thread because it builds and shows a dialog, and
            // fragment.getActivity() must not be null at that point.
            CPDialog dlg = new CPDialog(fragment.getActivity());
            // A null title is skipped so the dialog keeps its own default title.
            if (controlInfo.msgTitle != null) {
                dlg.setTitle(controlInfo.msgTitle);
            }
            dlg.setMsg(controlInfo.msgContent);
            // Non-cancelable, so the user can leave only through one of the two buttons.
            dlg.setCancelable(false);
            dlg.setCancelButton(controlInfo.controlList.get(0).btnText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel goes to the red bag home screen and finishes the current
                            // activity, so back does not return here.
                            Intent intent = new Intent(fragment.getActivity(), RedbagActivity.class);
                            // The init extra is copied from the current intent so the home screen
                            // starts with the same data. If the extra is absent, null is copied.
                            intent.putExtra(RedbagActivity.EXTRA_REDBAGINIT, fragment.getActivity().getIntent().getStringExtra(RedbagActivity.EXTRA_REDBAGINIT));
                            fragment.startActivity(intent);
                            fragment.getActivity().finish();
                        }
                    });
            // The OK listener receives this runnable, which gives it access to both fragment and
            // controlInfo.
            dlg.setOkButton(controlInfo.controlList.get(1).btnText, new BrowserClickListener(this));
            dlg.show();
        }
    }
