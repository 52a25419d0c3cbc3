/*
 * Test screen that sends typed text through TestActivity.sendChirp. Each message sent is appended,
 * with a timestamp, as one line of send.txt through FileUtil.
 */
package com.jd.jr.u235lib.pages.ui.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jd.jr.u235lib.util.FileUtil;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.lib.sonicredpacket.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发送页：输入的消息经 TestActivity 的声波 SDK 发出，并记入 send.txt（接收页上传时读取）
 */
public class TestSendFragment extends Fragment {
    private TestActivity parentActivity;
    private View convertView;
    private EditText sendEditText;
    private Button send;
    private FileUtil fHelper;

    SimpleDateFormat df;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.u235_fragment_test_send, container, false);
        sendEditText = convertView.findViewById(R.id.et_fragment_test_send);
        send = convertView.findViewById(R.id.btn_fragment_test_send);
        // The cast requires the host to be a TestActivity; any other host throws
        // ClassCastException.
        parentActivity = (TestActivity) getActivity();
        // The pattern ends in seconds and milliseconds (e.g. "...:07:045"), so sends within the
        // same second can still be told apart and ordered.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        fHelper = new FileUtil(parentActivity);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = sendEditText.getText().toString().trim();
                // Input that is empty after trimming is neither sent nor logged.
                if (!TextUtils.isEmpty(message)) {
                    parentActivity.sendChirp(message);
                    // A line looks like "Test Sonic Send:hello-jdpay-<timestamp>" followed by a
                    // newline, giving one send per line.
                    saveToFile("Test Sonic Send:" + message + "-jdpay-" + df.format(new Date()) + "\n");
                }
            }
        });
        return convertView;
    }

    /**
     * 追加到 send.txt，与接收页的 rec.txt 同在 Documents 目录
     */
    final void saveToFile(String msg) {
        try {
            // A write failure is printed and shown as a toast instead of reaching the click
            // handler.
            fHelper.save("send.txt", msg, true);
        } catch (Exception e) {
            e.printStackTrace();
            CPToast.makeText("数据写入失败").show();
        }
    }
}
