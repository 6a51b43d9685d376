/*
 * Draws a launcher icon for junk cleaning through a RubbishViewDrawable and starts clean runs on
 * the shared CleanOptimizeManager. Attaching binds the clean service, and each
 * drawIconDrawingCache call rechecks the last cleaned size, switching the drawable to its size
 * display when that size exceeds MIN_CLEAN_SIZE. startOptimize either raises an install prompt, or
 * registers CleanCallback, starts the clean and posts a full-screen animated dialog that is
 * dismissed after three seconds. Progress arrives through onCleanStateChanged, which posts start,
 * scanning and cancel handling to the main thread and ends a run with a result toast.
 */
package com.tencent.qlauncher.clean;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.widget.v2.LauncherIconView;
import com.tencent.qqlauncher.R;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

public class CleanRubbishIconView extends LauncherIconView {

    RubbishViewDrawable drawable;
    public static String TAG = "CleanRubbishIconView";
    private CleanOptimizeManager optimizeManager;
    private CleanListener optimizeListener = new CleanCallback(this);

    /**
     * Shared by every instance and replaced by each constructor. It always wraps the main looper,
     * so anything posted to it runs on the UI thread.
     */
    static Handler mainHandler;

    public static int STATE_START = 0;
    public static int STATE_SCANNING = 1;
    public static int STATE_FINISHED = 2;
    public static int STATE_CANCEL = 3;

    /**
     * 1 MiB (1048576 bytes). A cleaned size must be strictly greater than this to be shown.
     */
    public static long MIN_CLEAN_SIZE = 1024 * 1024;

    public CleanRubbishIconView(Context context) {
        super(context);
        this.context = context;
        drawable = new RubbishViewDrawable(this, context, mTheme);
        mainHandler = new Handler(Looper.getMainLooper());
        drawable.setInvalidateCallback(new InvalidateCallback(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        optimizeManager = CleanOptimizeManager.getInstance(getContext());
        optimizeManager.bindCleanService();
        refreshRubbishSize();
    }

    /**
     * This can only switch the drawable on; a size at or below the threshold leaves its current
     * mode unchanged. For example, 3 MiB sets the size and mode 1, while exactly 1048576 bytes
     * changes nothing.
     */
    private void refreshRubbishSize() {
        if (optimizeManager == null) {
            optimizeManager = CleanOptimizeManager.getInstance(getContext());
        }
        long size = optimizeManager.getCleanedSize();
        if (size > MIN_CLEAN_SIZE) {
            drawable.setRubbishFileSize(size);
            drawable.setDrawMode(1);
        }
    }

    @Override
    public void drawIconDrawingCache(Canvas canvas, Rect r, float iconScale) {
        // Drawing into a separate layer lets the mask pass below affect only this icon's pixels.
        // The restore call then composites the layer back onto the canvas.
        if (mIconLayerShown) {
            canvas.saveLayer(r.left, r.top, r.right, r.bottom, mPaint, Canvas.ALL_SAVE_FLAG);
        }

        refreshRubbishSize();

        onCustomDraw(canvas, r, iconScale);
        if (mIconLayerShown) {
            // Draw a mask
            IconBitmapUtils.drawWithMask(canvas, r, mPaint, mIconMask, mIconShadow);

            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A clean still in progress, or a drawable animation still running, is reported as
        // cancelled before the drawable is reset.
        if (optimizeManager.isCleaning() || drawable.isRunning()) {
            onCleanStateChanged(STATE_CANCEL, 0);
        }
        drawable.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the drawable's bounds matched to the icon rectangle after measuring; onCustomDraw
        // sets them again from the rectangle it is given.
        drawable.setBounds(getIconRect());
    }

    /**
     * Does nothing while the drawable animation runs, so repeated taps cannot start overlapping
     * runs. The listener is set before startClean so that callbacks from this run reach this view,
     * and the dialog is posted to the main handler rather than shown directly.
     */
    public final void startOptimize(boolean appmanOrClean) {
        if (drawable.isRunning()) {
            return;
        }
        if (!isSecurityAppInstalled()) {
            showInstallTip();
        } else {
            optimizeManager = CleanOptimizeManager.getInstance(getContext());
            optimizeManager.setCleanListener(optimizeListener);
            optimizeManager.startClean(appmanOrClean);
            mainHandler.post(new ShowCleanDialogRunnable(this));
        }
    }

    private boolean isSecurityAppInstalled() {
        return OptUtil.isPackageInstalled(getContext(), "com.tencent.qqpimsecure");
    }

    /**
     * Builds a one-action prompt for the security app's package, with title, text, button, image
     * and download target. It tags the message with this item's data and hands it to
     * OptManager.checkMsg.
     */
    private void showInstallTip() {
        OptMsgAction opt_act = new OptMsgAction();
        opt_act.setOperType(8);
        opt_act.setPackageName("com.tencent.qqpimsecure");
        opt_act.setTipTitle("一键清理手机垃圾");
        opt_act.setTipContent("深度清理垃圾文件|释放手机空间，运行更流畅|该功能由示例手机管家提供");
        opt_act.setTipBtnText("立即体验");
        opt_act.setTipImgUrls("http://img.example/operate/opt_banner_garbage_clean.png");
        opt_act.setUrl("PullDownloadUrl:///requestPackageName/com.tencent.qqpimsecure");

        FolderOptMsg tmp_msg = new FolderOptMsg();
        tmp_msg.setPkgName("com.tencent.qqpimsecure");
        tmp_msg.addOptMsgAction(opt_act);
        tmp_msg.setTitle("示例管家");
        tmp_msg.setTag(mItemData);
        tmp_msg.setIconUrl("res:///drawable/launcher_theme_ic_app_qqpimsecure");

        OptManager.getInstance().checkMsg(100, tmp_msg);
    }

    @Override
    protected void onCustomDraw(Canvas canvas, Rect r, float iconScale) {
        drawable.setBounds(r);
        drawable.draw(canvas);
    }

    RubbishDialog cleanDialog;
    Context context;

    /**
     * Uses the Launcher activity as the dialog's owner. show is skipped if that activity is
     * missing or finishing, or if the dialog is already visible, and any exception from show is
     * swallowed. The dismiss runnable is posted for 3000 ms in every case.
     */
    public final void showCleanDialog() {
        Activity activity = Launcher.getInstance();
        cleanDialog = new RubbishDialog(this, activity);
        CleanOptimizeDialog contentView = new CleanOptimizeDialog(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 0xb2000000 is black at alpha 178 of 255, roughly 70 percent opaque, so the launcher
        // stays faintly visible behind the animation.
        contentView.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        cleanDialog.setContentView(contentView, lp);
        try {
            if (activity != null && !activity.isFinishing() && !cleanDialog.isShowing()) {
                cleanDialog.show();
            }
        } catch (Exception e) {
        }
        mainHandler.postDelayed(dismissRunnable, 3000);
    }

    Runnable dismissRunnable = new DismissDialogRunnable(this);

    /**
     * Start, scanning and cancel are posted to the main handler, but the finished state builds and
     * shows the toast on the calling thread, which therefore needs a Looper. Any other state value
     * is ignored.
     */
    public final void onCleanStateChanged(int state, long size) {
        if (state == STATE_START) {
            mainHandler.post(new StartStateRunnable(this));
        } else if (state == STATE_SCANNING) {
            mainHandler.post(new ScanningStateRunnable(this));
        } else if (state == STATE_FINISHED) {
            showResultToast(size);
        } else if (state == STATE_CANCEL) {
            mainHandler.post(new CancelStateRunnable(this));
        }
    }

    private void showResultToast(long size) {
        View toastContent = LayoutInflater.from(getContext()).inflate(R.layout.launcher_clean_rubbish_toast_layout, null);

        final TextView upTextView = (TextView) toastContent.findViewById(R.id.clean_rubbish_toast_up_message);
        final TextView downTextView = (TextView) toastContent.findViewById(R.id.clean_rubbish_toast_down_message);

        upTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.clean_result_toast_up_text_size));
        upTextView.setTextColor(context.getResources().getColor(R.color.clean_dialog_content_text_color));
        upTextView.setText(R.string.clean_rubbish_toast_up_text);

        // A size of 0 replaces the upper text with the best-state message and leaves the lower
        // view's visibility as the layout sets it.
        if (size == 0) {
            upTextView.setText(R.string.clean_rubbish_toast_down_best_text_back);
        } else {
            downTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.clean_result_toast_down_text_size));
            downTextView.setTextColor(context.getResources().getColor(R.color.clean_dialog_content_text_color));
            downTextView.setVisibility(View.VISIBLE);

            final String textFront = context.getResources().getString(R.string.clean_rubbish_toast_down_text_front);
            final String textBack = context.getResources().getString(R.string.clean_rubbish_toast_down_text_back);
            final String result = SizeFormatter.format(size, true);
            final String totalStr = textFront + result + textBack;

            // For example, with a 4-character front and a formatted size of "12.5 MB" (7
            // characters), the size is highlighted over [4, 11), and the two outer ranges use the
            // normal text color.
            final int resultStartI = textFront.length();
            final int resultEndI = (textFront + result).length();

            SpannableString spannableString = new SpannableString(totalStr);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.clean_dialog_content_text_color)), 0, resultStartI, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.clean_rubbish_dialog_rubbish_text_color)), resultStartI, resultEndI, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.clean_dialog_content_text_color)), resultEndI, totalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            downTextView.setText(spannableString);
        }

        Toast toast = new Toast(context);
        // The toast is placed at the top centre, pushed down by the clickable-toast padding
        // dimension, and stays up for Toast.LENGTH_LONG.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, (int) context.getResources().getDimension(R.dimen.launcher_clickable_toast_content_padding_top));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastContent);
        toast.show();
    }
}
