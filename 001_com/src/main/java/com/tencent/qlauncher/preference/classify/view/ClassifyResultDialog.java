/*
 * A full-screen overlay shows classification results in a pager over a half-transparent black
 * backdrop. After inflation it looks up the launcher UI, wires the close button and finds the
 * pager. On attach it registers itself as the pager's callback, switches looping off and jumps to
 * the last page. The pager then auto-steps backwards and calls dismiss when it runs past the first
 * page. Both the close button and dismiss close the dialog through
 * LauncherUi.hideClassifyResultDialog.
 */
package com.tencent.qlauncher.preference.classify.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUi;
import com.tencent.qqlauncher.R;

/**
 * 分类结果展示对话框
 *
 */
public class ClassifyResultDialog extends RelativeLayout implements View.OnClickListener, ClassifyResultCallback {
    /*
     * 对话框高度
     */
    protected static int dialogHeight = 0;

    /**
     * 主界面
     */
    protected LauncherUi launcherUi;

    /**
     * 半透明背景画笔
     */
    protected Paint shadowPaint = new Paint();

    private ClassifyResultViewPager contentPager; // 动画内容滚动器

    /**
     * @param context 上下文
     * @param attrs 属性集
     */
    public ClassifyResultDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Passing null still marks the view long-clickable, so long presses are consumed here
        // rather than reaching views underneath.
        setOnLongClickListener(null);
        launcherUi = Launcher.getInstance().getLauncherUI();

        // 初始化关闭对话框按钮
        ImageView closeButton = (ImageView) findViewById(R.id.classify_result_close);
        closeButton.setOnClickListener(this);

        // 初始化滚动器
        contentPager = (ClassifyResultViewPager) findViewById(R.id.classify_result_content);
    }

    @Override
    protected void onAttachedToWindow() {
        contentPager.setListener(this);
        contentPager.setLoopEnabled(false);
        // Looping must be off before this. With looping off, the backward auto-scroll ends in
        // dismiss instead of wrapping to the last page.
        contentPager.scrollToLast();
    }

    /**
     * 获取对话框高度
     */
    public static int getDialogHeight() {
        // 0 doubles as the "not yet read" marker. The value is shared by all instances and read
        // once from resources.
        if (dialogHeight == 0) {
            dialogHeight = LauncherApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.classify_result_dialog_height);
        }
        return dialogHeight;
    }

    /**
     * 关闭按钮被点下
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.classify_result_close) {
            launcherUi.hideClassifyResultDialog();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Alpha 128 of 255 gives roughly 50% black. It is drawn before the children, so the
        // content appears over the shade.
        shadowPaint.setAlpha(128);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public final void dismiss() {
        launcherUi.hideClassifyResultDialog();
    }
}
