/*
 * Runs the "send red packet" screen: the user enters a total amount, a packet count and an
 * optional message, and the fragment checks them as they are typed against limits from the init
 * result held in the shared RedbagData. The send button hands a CreateRedbagParam to the
 * presenter. sendRedbagSuccess stores merOrderId and starts the pay SDK, and a matching activity
 * result then runs checkRedbagStatus, which leaves the page on success. sendRedbagFail posts a
 * SendFailRunnable to the UI thread instead. The amount and count watchers share the isOverAmount
 * and isOverCount flags in mRedbagData, so each one's message and button state depend on what the
 * other last set. onCreateView must run before onResume, because onResume clears the edit fields
 * and calls the presenter.
 */
package com.jd.jr.u235lib.pages.ui.redbag_send;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.ui.CPFragment;
import com.jd.jr.u235lib.pages.entity.CheckRedbagResult;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GetRedStateResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.CheckRedbagParam;
import com.jd.jr.u235lib.pages.protocol.CreateRedbagParam;
import com.jd.jr.u235lib.pages.protocol.RedStateParam;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedbagActivity;
import com.jd.jr.u235lib.pages.ui.test.TestActivity;
import com.jd.jr.u235lib.pages.uidata.RedbagData;
import com.jd.jr.u235lib.util.StringUtils;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.jr.u235lib.widget.input.CashierInputFilter;
import com.jd.lib.sonicredpacket.R;
import com.jdpay.common.bury.autobury.JDPayBury;
import com.jingdong.common.deeplinkhelper.DeeplinkJDpaySdkHelper;
import com.wangyin.maframe.TypedResultHandler;

public class RedbagSendFragment extends CPFragment implements RedbagSendContract.View {

    private String TAG = "demouser";


    private View convertView;

    /**
     * Set to the host activity in onCreate. It is used as the Context for the model, the presenter
     * and the test-screen intent.
     */
    Context mContext;

    EditText amountEdit;

    EditText countEdit;

    EditText contentEdit;

    /**
     * 发送按钮
     */
    Button sendButton;

    private Button testButton;

    /**
     * Stays null until setPresenter is called. The send click, redbagState and checkRedbagStatus
     * all call through it.
     */
    RedbagSendContract.Presenter mPresenter;

    /**
     * The cast in onCreateView assumes the host is a RedbagActivity; any other host throws
     * ClassCastException there.
     */
    RedbagActivity parentActivity;

    /**
     * Cast from the base fragment's mUIData. It carries the limits parsed in initData and the two
     * over-limit flags that both text watchers read and write.
     */
    RedbagData mRedbagData;

    TextView limitText;
    TextView amounttitleText;
    TextView amountunitText;
    TextView redcounttitleText;
    TextView redcountunitText;

    /*发送金额*/
    public String amountStr;
    /*红包个数*/
    public String countStr;
    /**
     * Holds the parsed amount and count. They are set only when the per-packet check in the shared
     * watcher actually runs.
     */
    public double amountVa;
    public double countVa;

    /**
     * Records whether the amount field was empty just before the current edit, in
     * beforeTextChanged. countValue does the same for the count field.
     */
    boolean amountValue;

    boolean countValue;

    private static final int RESULT_REQUEST_RECORD_AUDIO = 0;
    private TextView receiverCount;

    /**
     * Becomes true when a pay result arrives and is reset on every onPause.
     */
    private boolean fromPay = false;

    private Gson gson = new GsonBuilder().create();


    /**
     * 退款说明
     */
    private TextView refundDescText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is stored once here, so mContext keeps pointing at the activity this
        // fragment was created in.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        convertView = inflater.inflate(R.layout.u235_fragment_redbag_send, container, false);
        mRedbagData = (RedbagData) mUIData;

        parentActivity = (RedbagActivity)getActivity();

        // This order matters: initData and registerListener both use the views that initViews
        // looks up.
        initViews();
        initData();
        registerListener();

        U235Model model = new U235Model(mContext);

        // the presenter registers itself through setPresenter
        new RedbagSendPresenter(mContext, this, model);
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling setText("") fires the amount and count watchers. handleBroadcastCode then
        // disables the send button, since both fields are now empty.
        amountEdit.setText("");
        countEdit.setText("");
        contentEdit.setText("");
        // Asks the presenter for the current red packet state each time the page resumes.
        redbagState();
    }

    @Override
    public void onPause() {
        super.onPause();
        fromPay = false;
    }


    private void initViews() {
        amountEdit = (EditText)convertView.findViewById(R.id.et_activity_send_redbag_amount);
        // Moves the cursor to the end of whatever text the field holds at this point.
        amountEdit.setSelection(amountEdit.getText().length());

        InputFilter[] filters = {new CashierInputFilter()};

        // setFilters replaces any filters that were set on the field before.
        amountEdit.setFilters(filters);


        countEdit = (EditText)convertView.findViewById(R.id.et_activity_send_redbag_count);

        contentEdit = (EditText)convertView.findViewById(R.id.et_activity_send_redbag_remark);

        sendButton = (Button)convertView.findViewById(R.id.btn_activity_send_redbag_send);
        testButton = (Button)convertView.findViewById(R.id.btn_test);

        limitText = (TextView)convertView.findViewById(R.id.tv_fragment_receive_redbag_limit);
        amounttitleText = (TextView)convertView.findViewById(R.id.tv_fragment_redbag_send_amount_title);
        amountunitText = (TextView)convertView.findViewById(R.id.tv_fragment_redbag_send_amount_unit);
        redcounttitleText = (TextView)convertView.findViewById(R.id.tv_fragment_redbag_send_count_title);
        redcountunitText = (TextView)convertView.findViewById(R.id.tv_fragment_redbag_send_count_unit);

        receiverCount = (TextView) convertView.findViewById(R.id.tv_fragment_redbag_send_receiver_count);
        refundDescText = (TextView) convertView.findViewById(R.id.send_fragment_refundDesc_tv);

    }

    private void initData() {
        parentActivity.setTitle("发红包");
        if (mRedbagData.mRedbagInitResult != null) {
            if (!TextUtils.isEmpty(mRedbagData.mRedbagInitResult.moneyLimit)) {
                // Double.parseDouble throws NumberFormatException on text that is not numeric.
                mRedbagData.moneyLimit = Double.parseDouble(mRedbagData.mRedbagInitResult.moneyLimit);
            }
            if (!TextUtils.isEmpty(mRedbagData.mRedbagInitResult.singleMoneyLimit)) {
                // Integer.valueOf accepts whole numbers only, so a value such as "12.5" throws
                // NumberFormatException here.
                mRedbagData.singleMoneyLimit = Integer.valueOf(mRedbagData.mRedbagInitResult.singleMoneyLimit);
            }
            // A zero or negative countLimit leaves the existing mRedbagData.countLimit in place.
            if (mRedbagData.mRedbagInitResult.countLimit > 0) {
                mRedbagData.countLimit = mRedbagData.mRedbagInitResult.countLimit;
            }
            if (mRedbagData.mRedbagInitResult.refundDesc != null) {
                refundDescText.setText(mRedbagData.mRedbagInitResult.refundDesc);
            }
        }
        if (mRedbagData.mRedbagInitResult != null && mRedbagData.mRedbagInitResult.cntLimit > 0) {
            // Caps the remark at cntLimit characters, replacing the field's existing filters.
            InputFilter[] filters = {new InputFilter.LengthFilter(mRedbagData.mRedbagInitResult.cntLimit)};
            contentEdit.setFilters(filters);
        }
    }


    private void registerListener() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded before any validation runs, so rejected taps are counted
                // too.
                JDPayBury.onEvent("give_redPacket_button_num");
                // Only emptiness is checked here; the limit checks rely on the watchers having
                // already disabled the button.
                if(TextUtils.isEmpty(amountEdit.getText().toString())) {
                    CPToast.makeText("请输入金额~").show();
                } else if(TextUtils.isEmpty(countEdit.getText().toString()) ){
                    CPToast.makeText("请输入红包个数").show();
                }else {
                    CreateRedbagParam param = new CreateRedbagParam();
                    param.amount = amountEdit.getText().toString();
                    // Integer.parseInt throws NumberFormatException on any text that is not an
                    // int, including values above Integer.MAX_VALUE.
                    param.count = Integer.parseInt(countEdit.getText().toString());
                    param.type = 1;
                    if(!TextUtils.isEmpty(contentEdit.getText().toString())) {
                        param.content = contentEdit.getText().toString();
                    } else {
                        // This default message is sent whenever the remark field is left empty.
                        param.content = "让红包飞起来";
                    }

                    param.wellatAuth = RunningContext.SESSIONID;


                    mPresenter.createRedbag(param);
                }
            }
        });

        amountEdit.addTextChangedListener(new TextWatcher() {
            // Keeps the field's text from just before each edit.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                amountValue = TextUtils.isEmpty(amountEdit.getText().toString());
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                new StringBuilder("onTextChanged : ").append(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets the baseline button state first, so the over-limit branches below can still
                // disable it again.
                handleBroadcastCode();
                // The amount limit is checked only when the init result carried a moneyLimit
                // string; otherwise none of these branches run.
                if (mRedbagData.mRedbagInitResult != null && mRedbagData.mRedbagInitResult.moneyLimit != null) {
                    // Example: with moneyLimit 200, entering 200.01 takes this branch, while
                    // exactly 200 does not.
                    if (StringUtils.parseDouble(amountEdit.getText().toString().trim()) > mRedbagData.moneyLimit) {
                        limitText.setVisibility(View.VISIBLE);
                        mRedbagData.isOverAmount = true;
                        sendButton.setEnabled(false);
                        limitText.setText("红包发放金额不能超过" + String.valueOf(mRedbagData.moneyLimit) + "元");

                        amounttitleText.setTextColor(getResources().getColor(R.color.color_limit_rem));
                        amountunitText.setTextColor(getResources().getColor(R.color.color_limit_rem));
                        amountEdit.setTextColor(getResources().getColor(R.color.color_limit_rem));

                    } else if (mRedbagData.isOverCount) {
                        limitText.setVisibility(View.VISIBLE);
                        sendButton.setEnabled(false);
                        limitText.setText("一次最多可发" + String.valueOf(mRedbagData.countLimit) + "个红包");
                        mRedbagData.isOverAmount = false;
                        amounttitleText.setTextColor(getResources().getColor(R.color.common_main_black));
                        amountunitText.setTextColor(getResources().getColor(R.color.common_main_black));
                        amountEdit.setTextColor(getResources().getColor(R.color.common_main_black));
                    }else {
                        limitText.setVisibility(View.GONE);
                        mRedbagData.isOverAmount = false;
                        amounttitleText.setTextColor(getResources().getColor(R.color.common_main_black));
                        amountunitText.setTextColor(getResources().getColor(R.color.common_main_black));
                        amountEdit.setTextColor(getResources().getColor(R.color.common_main_black));
                    }
                }
            }
        });

        // One watcher instance is shared by the count and amount fields, so an edit to either
        // field re-runs the count and per-packet checks.
        TextWatcher countWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                countValue = TextUtils.isEmpty(countEdit.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called again here, so for an amount edit the button state that the amount
                // watcher just set is first recomputed from emptiness alone.
                handleBroadcastCode();
                String newStr = countEdit.getText().toString().trim();

                // Only the exact text "0" matches. This branch changes neither flag nor the
                // button. Example: with amount 10 the per-packet check below computes 10/0 =
                // Infinity and replaces this message.
                if (newStr.equals("0")) {
                    limitText.setVisibility(View.VISIBLE);
                    limitText.setText("至少需要设置1个红包");

                } else if (mRedbagData.mRedbagInitResult != null && mRedbagData.mRedbagInitResult.countLimit > 0) {
                    // countLimit is refreshed from the init result on every edit.
                    mRedbagData.countLimit = mRedbagData.mRedbagInitResult.countLimit;
                    int count = 0;
                    // Text that cannot be parsed leaves count at 0, which never counts as over the
                    // limit.
                    if (StringUtils.canParseInt(newStr)) {
                        count = Integer.parseInt(newStr);
                    }

                    // Example: with countLimit 100, entering 101 sets isOverCount and disables
                    // send, while 100 passes.
                    if (mRedbagData.countLimit < count) {
                        limitText.setVisibility(View.VISIBLE);
                        mRedbagData.isOverCount = true;
                        sendButton.setEnabled(false);
                        limitText.setText("一次最多可发" + String.valueOf(mRedbagData.countLimit) + "个红包");
                        redcounttitleText.setTextColor(getResources().getColor(R.color.color_limit_rem));
                        countEdit.setTextColor(getResources().getColor(R.color.color_limit_rem));
                        redcountunitText.setTextColor(getResources().getColor(R.color.color_limit_rem));

                    } else if (mRedbagData.isOverAmount) {
                        limitText.setVisibility(View.VISIBLE);
                        sendButton.setEnabled(false);
                        limitText.setText("红包发放金额不能超过" + String.valueOf(mRedbagData.moneyLimit) + "元");
                        mRedbagData.isOverCount = false;
                        redcounttitleText.setTextColor(getResources().getColor(R.color.common_main_black));
                        countEdit.setTextColor(getResources().getColor(R.color.common_main_black));
                        redcountunitText.setTextColor(getResources().getColor(R.color.common_main_black));

                    }  else {
                        limitText.setVisibility(View.GONE);
                        mRedbagData.isOverCount = false;
                        redcounttitleText.setTextColor(getResources().getColor(R.color.common_main_black));
                        countEdit.setTextColor(getResources().getColor(R.color.common_main_black));
                        redcountunitText.setTextColor(getResources().getColor(R.color.common_main_black));

                    }

                }

                amountStr = amountEdit.getText().toString().trim();
                countStr = countEdit.getText().toString().trim();

                // The per-packet checks below run on edits of either field (this watcher is on
                // both).
                if (!TextUtils.isEmpty(amountStr) && !TextUtils.isEmpty(countStr)) {
                    // A singleMoneyLimit of zero or less turns the per-packet check off.
                    if (mRedbagData.singleMoneyLimit > 0) {
                        // Skipped while either field is over its limit, so the messages above are
                        // not overwritten.
                        if(mRedbagData.isOverAmount == false && mRedbagData.isOverCount == false){
                            amountVa = Double.parseDouble(amountStr);
                            countVa = Double.parseDouble(countStr);
                            // The share of one packet: the entered amount over the entered count.
                            double realOnce = amountVa / countVa;

                            // Example: with singleMoneyLimit 200, amount 500 over 2 packets gives
                            // 250, which is too high, while 300 over 2 gives 150, which passes.
                            if (realOnce > mRedbagData.singleMoneyLimit) {
                                limitText.setVisibility(View.VISIBLE);
                                sendButton.setEnabled(false);
                                limitText.setText("单个红包金额不可超过" + String.valueOf(mRedbagData.singleMoneyLimit) + "元");
                            } else if (amountVa / countVa < 0.01) {
                                limitText.setVisibility(View.VISIBLE);
                                sendButton.setEnabled(false);
                                limitText.setText("单个红包金额不可低于0.01元");
                            } else {
                                limitText.setVisibility(View.GONE);
                                // Only this path turns the button back on after a limit message;
                                // handleBroadcastCode does so on the next edit.
                                sendButton.setEnabled(true);
                            }

                        }


                    }
                }

            }

        };
        // Attached to both fields; see the comment on the amount registration below.
        countEdit.addTextChangedListener(countWatcher);
        // Registered after the amount watcher, so an amount edit also re-runs the count and
        // per-packet checks, with the isOverAmount the amount watcher has just set.
        amountEdit.addTextChangedListener(countWatcher);

        // Opens TestActivity from the host context.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, TestActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Enables send exactly when both the amount and count fields are non-empty. Both watchers call
     * it before applying their limit checks.
     */
    final void handleBroadcastCode(){
        if(!TextUtils.isEmpty(countEdit.getText().toString()) && !TextUtils.isEmpty(amountEdit.getText().toString())){
            sendButton.setEnabled(true);
        }else {
            sendButton.setEnabled(false);
        }
    }

    /**
     * The null check covers calls made before onCreateView has found the view. A null or empty
     * count shows "1".
     */
    public void setAroundReceiverCount(String count) {
        if (receiverCount != null) {
            if (!TextUtils.isEmpty(count)) {
                receiverCount.setText(count);
            } else {
                receiverCount.setText("1");
            }
        }
    }

    /**
     * Passed as the request code to the pay SDK. onActivityResult compares it against the result
     * code.
     */
    public static final int PAY_RESPONSE_CODE = 1024;
    /**
     * Builds the pay SDK's launch bundle from the merchant number, pay id and signature in the
     * create result, together with the current session key.
     */
    private void toJDPay(CreateRedbagResult payResult) {
        Bundle bundle = new Bundle();
        bundle.putString("JDPAY_ENTRANCE_VERIFY",
            "JDPAY_ACCESS");
        bundle.putString("MERCHANT", payResult.merchantNo);
        bundle.putString("ORDERID", payResult.payId);
        bundle.putString("SESSIONKEY", RunningContext.SESSION_KEY);
        bundle.putString("ACCOUNT_MODE", "Native");
        bundle.putString("JDPAY_CODE_SOURCE", "0");
        bundle.putString("SIGNDATA", payResult.signData);
        bundle.putString("JDPAY_EXTRA_INFO", "");
        bundle.putBoolean("JDPAY_EXTERNAL", false);
        // Launched from mActivity, so the result comes back to the activity with the request code
        // PAY_RESPONSE_CODE.
        DeeplinkJDpaySdkHelper.startJDPayActivityForResult(mActivity, bundle, PAY_RESPONSE_CODE);
    }

    /**
     * Shows progress when the request starts and hides it in onFinish. onStart returns whether the
     * network check passed. Success and failure are left to the base handler.
     */
    private void redbagState() {
        RedStateParam param = new RedStateParam();
        TypedResultHandler<GetRedStateResult, String, ControlInfo> handler =
                new TypedResultHandler<GetRedStateResult, String, ControlInfo>() {
                    @Override
                    protected void onInternalVerifyFailure(String s) {
                        showNetworkError();
                    }

                    @Override
                    protected void onFinish() {
                        dismissUINetProgress();
                    }

                    @Override
                    protected void onSuccess(GetRedStateResult getRedbagInitResult, String s) {
                        super.onSuccess(getRedbagInitResult, s);
                    }

                    @Override
                    protected void onFailure(int retCode, String retErrMsg) {
                        super.onFailure(retCode, retErrMsg);
                    }

                    @Override
                    protected boolean onStart() {
                        showUINetProgress("");
                        if (RunningContext.checkNetWork()) {
                            return true;
                        } else {
                            return false;
                        }
                    }


                };
                mPresenter.redbagState(param, handler);
    }

    /**
     * Needs merOrderId from sendRedbagSuccess and a non-null mRedbagInitResult; without the init
     * result the code lookup throws NullPointerException.
     */
    private void checkRedbagStatus() {
        CheckRedbagParam param = new CheckRedbagParam();
        param.merOrderId = merOrderId;
        param.selfCode = mRedbagData.mRedbagInitResult.code;
        TypedResultHandler<CheckRedbagResult, String, ControlInfo> handler =
                new TypedResultHandler<CheckRedbagResult, String, ControlInfo>() {
                    @Override
                    protected void onInternalVerifyFailure(String s) {
                        showNetworkError();
                    }

                    @Override
                    protected void onFinish() {
                        dismissUINetProgress();
                    }

                    @Override
                    protected void onSuccess(CheckRedbagResult checkRedbagResult, String s) {
                        super.onSuccess(checkRedbagResult, s);
                        new StringBuilder("onSuccess----------支付OK----").append(merOrderId);
                        // A confirmed payment closes this page through the host activity's back
                        // handling.
                        parentActivity.onBackPressed();

                    }

                    @Override
                    protected void onFailure(int retCode, String retErrMsg) {
                        super.onFailure(retCode, retErrMsg);
                    }

                    // The overloads that carry a ControlInfo forward to the two-argument versions,
                    // so success with control info also closes the page.
                    @Override
                    protected void onSuccess(CheckRedbagResult checkRedbagResult, String s, ControlInfo controlInfo) {
                        super.onSuccess(checkRedbagResult, s, controlInfo);
                        onSuccess(checkRedbagResult, s);
                    }

                    @Override
                    protected void onFailure(int retCode, String retErrMsg, ControlInfo controlInfo) {
                        super.onFailure(retCode, retErrMsg, controlInfo);
                        onFailure(retCode, retErrMsg);
                    }

                    @Override
                    protected boolean onStart() {
                        showUINetProgress("");
                        if (RunningContext.checkNetWork()) {
                            return true;
                        } else {
                            return false;
                        }
                    }


                };
                mPresenter.checkRedbag(param, handler);
    }

    @Override
    public void showNetworkError() {
        CPToast.makeText("网络异常，请检查您的网络~").show();
    }

    @Override
    public void sendRedbagSuccess(CreateRedbagResult createRedbagResult) {
        // Stored before the pay screen opens, because checkRedbagStatus reads it after the result
        // returns.
        merOrderId = createRedbagResult.merOrderId;
        toJDPay(createRedbagResult);
    }
    String merOrderId;

    @Override
    public void sendRedbagFail(ControlInfo result) {
        // runOnUiThread runs the runnable at once on the UI thread and posts it otherwise, so the
        // fail dialog is built on the UI thread.
        getActivity().runOnUiThread(new SendFailRunnable(this, result));
    }

    /**
     * Runs on every stop, including when the pay screen covers this one, and asks the host
     * RedbagActivity to show its pop-up.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((RedbagActivity)mActivity).showRedPop();
    }

    @Override
    public void setPresenter(RedbagSendContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String msg) {
        return showNetProgress(msg);
    }

    /**
     * Always reports the view as not added.
     */
    @Override
    public boolean isViewAdded() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the pay SDK reports completion through the result code
        if (resultCode == PAY_RESPONSE_CODE) {
            // Only a result code equal to PAY_RESPONSE_CODE triggers the status check; any other
            // result code leaves the order unchecked.
            fromPay = true;
            checkRedbagStatus();
        }
    }
}
