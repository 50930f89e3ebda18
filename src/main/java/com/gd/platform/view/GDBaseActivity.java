package com.gd.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gd.core.GDBaseActionV2;
import com.gd.core.GData;
import com.gd.utils.ViewUtilV2;

/**
 * SDK 页面基类：先注入布局、View 和业务类，再 init()，再 bindListener()
 */
public abstract class GDBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtilV2.initAll(this);
        init();
        bindListener();
    }

    public abstract void init();

    public abstract void bindListener();

    public abstract void requestSuccess(GData data);

    public abstract void requestFail(GData data);

    public Activity getActivity() {
        return this;
    }

    public void setOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * ViewUtilV2 calls this for each injected action, so its replies come to this page.
     */
    public void setAction(GDBaseActionV2 action) {
        action.setActivity(this);
    }

    /**
     * true: back finishes the page as usual; pages that return false handle back themselves.
     */
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 把结果交给游戏：结果码 code，内容放在 "data"
     */
    public void handlerCallback(int code, String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(code, intent);
    }
}
