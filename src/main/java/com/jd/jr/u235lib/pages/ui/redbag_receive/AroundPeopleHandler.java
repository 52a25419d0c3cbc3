/*
 * Handles the server's reply to a nearby-people query and writes it into the owning fragment's
 * shared state and views. onStart gates the request on RunningContext.checkNetWork, and
 * onInternalVerifyFailure shows the fragment's network error. The three-argument success and
 * failure callbacks call the superclass and then forward to their two-argument forms. A non-null
 * reply clears the received codes, sets redCount and the top text, and posts the people list to
 * the UI thread. A null reply instead trims aroundList and redraws the markers, and both paths end
 * by pushing redCount to the parent activity.
 */
package com.jd.jr.u235lib.pages.ui.redbag_receive;

import android.text.TextUtils;
import android.view.View;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.NearbyBodyBean;
import com.jd.jr.u235lib.util.ListUtil;
import com.jd.jr.u235lib.util.SmartLog;
import com.jd.lib.sonicredpacket.R;
import com.wangyin.maframe.TypedResultHandler;

/*package*/ class AroundPeopleHandler extends TypedResultHandler<GetBroadcasterInfoResult, String, ControlInfo>
{
    /**
     * Fragment whose fields (mRedbagData, views, aroundList) this handler reads and writes
     * directly; it is set once in the constructor.
     */
    final RedbagReceiveFragment fragment;
    
    AroundPeopleHandler(final RedbagReceiveFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    protected void onInternalVerifyFailure(final String message) {
        this.fragment.showNetworkError();
    }
    
    protected boolean onStart() {
        return RunningContext.checkNetWork();
    }
    
    protected void onFinish() {
    }
    
    @Override
    protected void onSuccess(final GetBroadcasterInfoResult getBroadcasterInfoResult, final String message) {
        super.onSuccess(getBroadcasterInfoResult, message);
        SmartLog.i("RedbagReceiveFragment", "aroundPollingTime : " + this.fragment.mRedbagData.aroundPollingTime);
        // Received codes are cleared on every successful reply, including a null one, before any
        // other field is touched.
        this.fragment.mRedbagData.recCodes.clear();
        if (getBroadcasterInfoResult != null) {
            // A positive nearByCt becomes redCount and is shown as text with both around labels
            // visible; for example, 3 shows "3". Zero or a negative count resets redCount to 0 and
            // hides those labels.
            if (getBroadcasterInfoResult.nearByCt > 0) {
                this.fragment.mRedbagData.redCount = getBroadcasterInfoResult.nearByCt;
                final String value = String.valueOf(getBroadcasterInfoResult.nearByCt);
                this.fragment.frontaroundTv.setVisibility(View.VISIBLE);
                this.fragment.behindaroundTv.setVisibility(View.VISIBLE);
                this.fragment.topText.setText(value);
                this.fragment.topText.setTextColor(this.fragment.getResources().getColor(R.color.color_around_desc));
            }
            else {
                this.fragment.mRedbagData.redCount = 0;
                // The default text is replaced by searchBodyDesc from the init result whenever
                // that is non-empty.
                String text = "\u6b63\u5728\u52aa\u529b\u641c\u7d22\u9644\u8fd1\u5c0f\u4f19\u4f34...";
                if (!TextUtils.isEmpty(this.fragment.mRedbagData.mRedbagInitResult.searchBodyDesc)) {
                    text = this.fragment.mRedbagData.mRedbagInitResult.searchBodyDesc;
                }
                this.fragment.frontaroundTv.setVisibility(View.GONE);
                this.fragment.behindaroundTv.setVisibility(View.GONE);
                this.fragment.topText.setText(text);
                this.fragment.topText.setTextColor(this.fragment.getResources().getColor(R.color.common_main_black));
            }
            // Only a non-empty bodys list is posted; AddAroundPeopleRunnable holds this reply and
            // calls addAroundPeople on the UI thread.
            if (!ListUtil.isEmpty(getBroadcasterInfoResult.bodys)) {
                this.fragment.mActivity.runOnUiThread(new AddAroundPeopleRunnable(this, getBroadcasterInfoResult));
            }
        }
        else {
            // With a null reply and no nearby people yet, a single marker is built from the init
            // result's own image, name and bodyId.
            if (ListUtil.isEmpty(this.fragment.aroundList)) {
                final NearbyBodyBean nearbyBodyBean = new NearbyBodyBean();
                nearbyBodyBean.hdImg = this.fragment.mRedbagData.mRedbagInitResult.hdImg;
                nearbyBodyBean.name = this.fragment.mRedbagData.mRedbagInitResult.name;
                nearbyBodyBean.bodyId = this.fragment.mRedbagData.mRedbagInitResult.bodyId;
                this.fragment.handleMarkerView(nearbyBodyBean);
            }
            else {
                // Otherwise each entry whose bodyId differs from the init result's bodyId is
                // removed, and a missing bodyId is compared as an empty string. For example, [A,
                // self, B] becomes [self].
                for (int i = 0; i < this.fragment.aroundList.size(); ++i) {
                    String bodyId;
                    if (TextUtils.isEmpty(this.fragment.aroundList.get(i).bodyId)) {
                        bodyId = "";
                    }
                    else {
                        bodyId = this.fragment.aroundList.get(i).bodyId;
                    }
                    if (!this.fragment.mRedbagData.mRedbagInitResult.bodyId.equals(bodyId)) {
                        this.fragment.aroundList.remove(i);
                        // the next entry has moved into this index
                        --i;
                    }
                }
            }
            // Markers are redrawn from the trimmed list, and bottomText shows nobodyDesc in gray
            // with its compound drawables cleared.
            this.fragment.aroundZone.addMarkers(this.fragment.aroundList);
            this.fragment.bottomText.setText(this.fragment.nobodyDesc);
            this.fragment.bottomText.setTextColor(this.fragment.getResources().getColor(R.color.color_gray_1));
            this.fragment.bottomText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // This runs on both paths, so the activity shows whatever redCount was last set; a null
        // reply leaves the previous count unchanged.
        this.fragment.parentActivity.setAroundReceiverCount("" + this.fragment.mRedbagData.redCount);
    }
    
    @Override
    protected void onFailure(final int resultCode, final String message) {
        super.onFailure(resultCode, message);
    }
    
    @Override
    protected void onSuccess(final GetBroadcasterInfoResult getBroadcasterInfoResult, final String message, final ControlInfo controlInfo) {
        super.onSuccess(getBroadcasterInfoResult, message, controlInfo);
        // Delegates after the superclass call, so the three-argument success path shares the
        // handling above.
        this.onSuccess(getBroadcasterInfoResult, message);
    }
    
    @Override
    protected void onFailure(final int resultCode, final String message, final ControlInfo controlInfo) {
        super.onFailure(resultCode, message, controlInfo);
        // Failure follows the same pattern: superclass first, then the two-argument form.
        this.onFailure(resultCode, message);
    }
}
