package com.jd.jr.u235lib.pages.ui.redbag_home;

import android.content.Intent;
import android.os.Bundle;

import com.jd.jr.u235lib.core.ui.CPActivity;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.widget.CPToast;
import com.wangyin.maframe.TypedResultHandler;
import com.wangyin.maframe.UIData;

/**
 * 进入红包大厅前的中转页, 没有自己的界面: 请求红包初始化信息, 成功后带着结果打开红包大厅, 失败时提示并关闭.
 */
public class RedInitTransActivity extends CPActivity implements RedbagHomeContract.View {

    private RedbagHomeContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RedbagHomePresenter(this, this, new U235Model(this));
        mPresenter.redInitInfo(new RedbagInitParam(), new TypedResultHandler<RedbagInitResult, String, ControlInfo>() {
            @Override
            protected void onSuccess(RedbagInitResult result, String message, ControlInfo control) {
                Intent intent = new Intent(RedInitTransActivity.this, RedbagActivity.class);
                intent.putExtra(RedbagActivity.EXTRA_REDBAGINIT, JsonUtil.objectToJson(result));
                startActivity(intent);
                finish();
            }

            @Override
            protected void onFailure(int resultCode, String message, ControlInfo control) {
                CPToast.makeText(message).show();
                finish();
            }

            @Override
            protected void onInternalVerifyFailure(String message) {
                CPToast.makeText(message).show();
                finish();
            }
        });
    }

    @Override
    protected UIData initUIData() {
        return new UIData();
    }

    @Override
    public void setPresenter(RedbagHomeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNetworkError() {
    }

    @Override
    public boolean showUINetProgress(String text) {
        return false;
    }

    @Override
    public void dismissUINetProgress() {
    }

    @Override
    public boolean isViewAdded() {
        return false;
    }
}
