/*
 * Adapter that forwards View clicks to myOnClick, so subclasses implement that method instead of
 * onClick.
 */
package com.fenlerio.sdk.inner.platform;

import android.view.View;

/**
 * 加载框取消按钮的点击回调
 */
public abstract class MyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        myOnClick(v);
    }

    public abstract void myOnClick(View v);
}
