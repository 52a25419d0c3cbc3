/*
 * Reads a channel and a session key from the launch extras and validates them, showing a toast and
 * finishing on failure. Valid values go into the shared static fields of RunningContext, and the
 * session key is URL-decoded repeatedly before it is stored. Channels "0", "1" and "2" each log a
 * distinct analytics event. Control then passes to RedInitTransActivity, and this activity closes.
 */
package com.jd.lib.sonicredpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.jr.u235lib.U235Setting;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.ui.redbag_home.RedInitTransActivity;
import com.jdpay.common.bury.autobury.JDPayBury;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class U235Activity extends Activity {
    private String channel = "0";//Channel，0京东，1金融，2钱包
    private String sessionKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //校验Context和参数
        Context context = getApplicationContext();
        if (context == null) {
            finish();
            return;
        }
        U235Setting.init(this);

        Intent intent = getIntent();
        // The extras are read with getString below, so a launch with no extras must stop here.
        if(intent == null || intent.getExtras() == null){
            Toast.makeText(this,"\u53c2\u6570\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        channel = bundle.getString("channel");
        sessionKey = bundle.getString("session_key");

        // On failure, assertParams has already finished the activity. On success, channel is
        // non-empty, so the equals calls below cannot hit null.
        if(assertParams(this, channel, sessionKey)){
            return;
        }
        RunningContext.sAppContext = context;
        // URLDecoder turns '+' into a space, so spaces are turned back: "a+b" decodes to "a b" and
        // is restored to "a+b".
        RunningContext.SESSION_KEY = U235Activity.decodeUrl(sessionKey).replaceAll(" ", "+");
        RunningContext.sChannel = channel;
        //埋点-红包icon点击量
        if(channel.equals("0")){
            JDPayBury.onEvent("total_icon_num", "JDPAY_JD_APP");
        }else if(channel.equals("1")){
            JDPayBury.onEvent("total_icon_num", "JDPAY_JR_APP");
        }else if(channel.equals("2")){
            JDPayBury.onEvent("total_icon_num", "JDPAY_JQB_APP");
        }

        //控制跳转到指定页面
        Intent jumpIntent = new Intent();
        jumpIntent.setClass(this, RedInitTransActivity.class);
        startActivity(jumpIntent);
        // Finishing right after the launch keeps this pass-through activity off the back stack.
        finish();
    }

    /**
     * 校验Context、渠道号和sessionKey合法性，不合法时提示并关闭页面
     * @return 参数不合法时返回true
     */
    private boolean assertParams(final Context context, final String channel, final String sessionKey){
        if(context == null) {
            return true;
        }
        if(TextUtils.isEmpty(channel)){
            Toast.makeText(context,"\u6e20\u9053\u53f7\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }
        if(TextUtils.isEmpty(sessionKey)){
            Toast.makeText(context,"sessionKey\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }
        return false;
    }

    /**
     * 反复URL解码，直到结果不再变化
     */
    private static String decodeUrl(String url) {

        String prevURL = "";
        String decodeURL = url;
        try {
            // Decodes until a pass changes nothing: "%2541" becomes "%41", then "A", and a third
            // pass leaves "A", so the loop stops.
            while (!prevURL.equals(decodeURL)) {
                prevURL = decodeURL;
                decodeURL = URLDecoder.decode(decodeURL, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            decodeURL = "Issue while decoding" + e.getMessage();
        }

        return decodeURL;
    }
}
