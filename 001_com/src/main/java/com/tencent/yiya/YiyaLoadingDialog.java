/*
 * Shows a loading dialog whose view runs the launcher_loading animation.
 */
package com.tencent.yiya;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.qqlauncher.R;

public class YiyaLoadingDialog extends Dialog {

    public YiyaLoadingDialog(Context context) {
        super(context, R.style.yiya_loading_style);
        android.view.Window window = this.getWindow();// 获取window对象   
        window.setWindowAnimations(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yiya_loading);
        Context context = getContext();
        View view = findViewById(R.id.yiya_loading_anim);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.launcher_loading);
        // onCreate runs once per dialog instance, so the animation starts on the first show and is
        // not restarted on later shows.
        view.startAnimation(animation);
    }
}
