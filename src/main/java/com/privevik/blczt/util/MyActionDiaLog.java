/*
 * Shows a dimmed dialog as soon as it is constructed: the layout is inflated and set, the dialog
 * is shown, then its inner linear layout is hidden and the progress bar made visible, so only the
 * spinner appears. Touching outside cancels it.
 */
package com.privevik.blczt.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.privevik.blczt.R;

/**
 * 显示进度条的弹出框   窗口
 */
public class MyActionDiaLog extends Dialog {
    private View contentView = null;
    private LinearLayout mlin = null;
    private ProgressBar progressBar = null;
    public MyActionDiaLog(Activity context, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(context).inflate(R.layout.act_mycamerdialogly, null);
        setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Half-strength dim behind the dialog, on a scale where 0 leaves the background clear and
        // 1 makes it fully dark.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        this.show();
        intiView(contentView);
        mlin.setVisibility(View.GONE);    //隐藏布局
        progressBar.setVisibility(View.VISIBLE);   //显示进度条
    }

    //控件初始化
    private void intiView(View contentView) {
        progressBar = (ProgressBar)contentView.findViewById(R.id.act_ppwindow_progessbar);
        mlin = (LinearLayout)contentView.findViewById(R.id.act_ppwindow_linyouttwo);
    }
}
