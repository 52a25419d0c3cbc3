/*
 * Reacts to websocket events for the receive screen. When the socket opens, it sends account info
 * and then starts the fragment's tasks. Each text message is parsed as JSON with infoType and info
 * fields. Barrage text is appended to the shared barrage list and refreshed on the UI thread,
 * while red bag JSON is parsed into a sender result and queued. A queued bag opens at once through
 * handleRedbagPopup only when no popup is showing and the send fragment is hidden; otherwise it
 * waits for PopupDismissListener.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.text.TextUtils;

import com.jd.jr.u235lib.pages.entity.GetRedbagSenderResult;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.util.SmartLog;
import com.jd.jr.u235lib.util.websocket.listener.WsStatusListener;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*package*/ class PushMessageListener extends WsStatusListener
{
    final RedbagReceiveFragment fragment;
    
    PushMessageListener(final RedbagReceiveFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onOpen(final Response response) {
        super.onOpen(response);
        // Account info is sent before startTask, and both run only once the socket has opened.
        this.fragment.sendAccountInfo();
        this.fragment.startTask();
    }
    
    @Override
    public void onMessage(final String text) {
        super.onMessage(text);
        SmartLog.i("RedbagReceiveFragment", "onMessage: " + text);
        try {
            final JSONObject jsonObject = new JSONObject(text);
            // getString throws JSONException when either key is missing, so such a message is
            // printed and dropped.
            final String infoType = jsonObject.getString("infoType");
            final String info = jsonObject.getString("info");
            // Any infoType other than barrage or red_bag, or an empty info, is ignored.
            if (infoType.equals("barrage")) {
                if (!TextUtils.isEmpty(info)) {
                    this.fragment.mRedbagData.barrageList.add(info);
                    this.fragment.getActivity().runOnUiThread(new BarrageRefreshRunnable(this));
                }
            }
            else if (infoType.equals("red_bag") && !TextUtils.isEmpty(info)) {
                final GetRedbagSenderResult getRedbagSenderResult = JsonUtil.jsonToObject(info, GetRedbagSenderResult.class);
                try {
                    // The bag is queued before the popup check, so one that cannot be shown now
                    // stays queued for later.
                    this.fragment.mRedbagData.queue.add(getRedbagSenderResult);
                    if ((this.fragment.redbagPopup == null || !this.fragment.redbagPopup.isShowing()) && !((RedbagActivity)this.fragment.mActivity).getSendFragment().isVisible()) {
                        this.fragment.handleRedbagPopup();
                    }
                }
                catch (IllegalStateException ex) {
                    // An IllegalStateException from adding to the queue or from opening the popup
                    // is printed, and the message goes no further.
                    ex.printStackTrace();
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(final Throwable t, final Response response) {
        super.onFailure(t, response);
    }
    
    @Override
    public void onClosing(final int code, final String reason) {
        super.onClosing(code, reason);
    }
    
    @Override
    public void onClosed(final int code, final String reason) {
        super.onClosed(code, reason);
    }
}
