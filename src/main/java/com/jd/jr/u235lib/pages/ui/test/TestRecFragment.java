package com.jd.jr.u235lib.pages.ui.test;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.GetBarrageResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.UploadFileParam;
import com.jd.jr.u235lib.util.FileUtil;
import com.jd.jr.u235lib.widget.CPToast;
import com.jd.lib.sonicredpacket.R;
import com.wangyin.maframe.TypedResultHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receive tab: it logs each received message on screen and in rec.txt, and uploads the send and
 * receive logs together.
 */
public class TestRecFragment extends Fragment {
    private TestActivity parentActivity;
    private View convertView;
    private Button clear;
    private Button upload;
    private FileUtil fHelper;
    private U235Model u235Model;

    private String TAG = "sonictest";

    String recMsg = "";

    TextView recTextView;
    String fileName = "";
    SimpleDateFormat df;
    private String filePath = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.u235_fragment_test_rec,container, false);
        recTextView = convertView.findViewById(R.id.tv_fragment_test_rec);
        // Lets the growing log scroll inside the TextView.
        recTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        parentActivity = (TestActivity) getActivity();
        clear = convertView.findViewById(R.id.btn_fragment_test_rec_clear);
        upload = convertView.findViewById(R.id.btn_fragment_test_rec_upload);
        // The millisecond pattern makes upload file names distinct for taps more than one
        // millisecond apart.
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        fHelper = new FileUtil(parentActivity);
        u235Model = new U235Model(getActivity());
        filePath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recTextView.setText("");
                recMsg = "";
                // Clearing overwrites rec.txt with an empty string, so the on-screen log and the
                // file stay in step.
                saveToFile("",false);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example "chirp_2020-01-02 03:04:05:006.txt"; this name is sent to the server
                // as the upload name.
                fileName = "chirp_"+df.format(new Date())+".txt";
                uploadFile(fileName);
            }
        });

        return convertView;
    }

    /**
     * Empty messages are dropped. The screen line and the file line each format the time
     * separately, so their timestamps can differ by a few milliseconds.
     */
    public void setChirpResult(String message) {
        if(!TextUtils.isEmpty(message)) {
            recMsg += "Test Sonic Receive:" + message+"-jdpay-"+df.format(new Date()) + "\n";
            recTextView.setText(recMsg);
            saveToFile("Test Sonic Receive:" + message+"-jdpay-"+df.format(new Date()) + "\n",true);
        }
    }


    final void saveToFile(String msg,boolean append){
        try {
            // Writes through FileUtil under the name rec.txt; uploadFile reads the log back from
            // the Documents directory.
            fHelper.save("rec.txt",msg,append);
        } catch (Exception e) {
            e.printStackTrace();
            CPToast.makeText("数据写入失败").show();
        }
    }



    final void uploadFile(String fileName) {
        // A missing file gives an empty section, so the upload body is never null; with both files
        // missing it is just "\n".
        String senFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/send.txt";
        String recFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/rec.txt";
        String senMsg = "";
        // This local hides the on-screen log field; the upload uses the file contents, not the
        // screen text.
        String recMsg = "";
        try {
            if (new File(senFilePath).exists()) {
                senMsg = fHelper.read(senFilePath);
            }
            if (new File(recFilePath).exists()) {
                recMsg = fHelper.read(recFilePath);
            }
            upload(fileName,senMsg + "\n" + recMsg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument becomes the file name and the second the content; the result is ignored
     * and no progress is shown.
     */
    private void upload(String name,String content) {
        UploadFileParam param = new UploadFileParam();
        param.name = name;
        param.content = content;
        u235Model.uploadRedbag(param, new TypedResultHandler<GetBarrageResult, String, ControlInfo>() {
            protected void onInternalVerifyFailure(String message) {

            }

            protected boolean onStart() {
                return RunningContext.checkNetWork();
            }

            protected void onFinish() {
            }

            @Override
            protected void onSuccess(final GetBarrageResult result, final String message) {
                super.onSuccess(result, message);
            }

            @Override
            protected void onFailure(final int statusCode, final String msg) {
                super.onFailure(statusCode, msg);
            }

            @Override
            protected void onSuccess(final GetBarrageResult result, final String message, final ControlInfo control) {
                super.onSuccess(result, message, control);
                onSuccess(result, message);
            }

            @Override
            protected void onFailure(final int statusCode, final String msg, final ControlInfo control) {
                super.onFailure(statusCode, msg, control);
                onFailure(statusCode, msg);
            }
        });
    }



}
