/*
 * Shows a reminder dialog built from a default or caller-supplied layout. Each addTip call puts a
 * tip view at the top of the container and may relabel the shared button. A built tip has a title,
 * a list of lines split on '|', and an optional image loaded through OptManager. show and dismiss
 * act only while the stored context is an Activity that is not finishing. Cancels are forwarded to
 * a RemindDialogListener through CancelListener, and button clicks go to TipButtonClickListener.
 */
package com.tencent.wehome.component.opt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.folder.opt.view.UnScrollListView;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qqlauncher.R;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 优化提醒Dialog
 */
public class RemindDialog extends Dialog {

    /*
     * 外部回调，处理取消，展示等事件
     */
    RemindDialogListener listener;

    /**
     * Set in initViews from the constructor argument; read by the finishing check and the network
     * check.
     */
    private Context context;

    /*
     * 根布局，包含提醒和按钮
     */
    private ViewGroup contentContainer;

    private MessageHandler handler;

    /**
     * Found by the caller's button id or by R.id.btn; addTip relabels it.
     */
    private Button tipButton;

    private View.OnClickListener buttonClickListener = new TipButtonClickListener(this);

    /**
     * 构造提醒对话框，主题固定为QubeAlertDlgV2Style
     */
    private RemindDialog(Context context, int theme, int[] layoutsAndIds) {
        // Every constructor ends here with the same fixed dialog style, and initViews then builds
        // the content.
        super(context, R.style.QubeAlertDlgV2Style);
        initViews(context, layoutsAndIds);
    }

    /**
     * layoutsAndIds holds a layout resource, a button id and a close view id (-1 for none); fewer
     * than three entries selects the default layout.
     */
    public RemindDialog(Context context, int[] layoutsAndIds) {
        this(context, R.style.QubeAlertDlgV2Style, layoutsAndIds);
    }

    private RemindDialog(Context context, int theme) {
        // A null layout array selects the default layout.
        this(context, R.style.QubeAlertDlgV2Style, null);
    }

    public RemindDialog(Context context) {
        this(context, R.style.QubeAlertDlgV2Style);
    }

    @Override
    public void show() {

        // A second show while already showing does nothing, and exceptions from the window are
        // printed instead of thrown.
        if (!isShowing()) {
            try {
                // 如果是已经销毁的Activity，则不显示
                if (!isActivityFinishing()) {

                    // The animation and background are applied on each show, before the window is
                    // displayed.
                    Window window = this.getWindow();
                    window.setWindowAnimations(R.style.WeLauncherDialogAnim);
                    window.setBackgroundDrawableResource(R.color.vifrification);
                    super.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {

        // Failures while dismissing are swallowed without logging.
        if (isShowing()) {
            try {
                // 如果是已经销毁的Activity，则不关闭窗口
                if (!isActivityFinishing()) {
                    super.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the Activity's isFinishing result, and because any other context also counts as
     * finishing, show and dismiss do nothing for it.
     */
    private boolean isActivityFinishing() {

        // 非Activity的Context同样返回true
        if (context instanceof Activity) {

            Activity a = (Activity) context;
            if (a != null) {
                return a.isFinishing();
            }
        }
        return true;
    }

    private void initViews(Context ctx, int[] layoutsAndIds) {

        // context has to be set before anything reads it, such as isActivityFinishing and
        // buildTipContent.
        context = ctx;
        handler = new MessageHandler(context.getMainLooper());

        // 初始化对话框界面
        if (layoutsAndIds != null && layoutsAndIds.length >= 3) {

            // 如果默认布局不适合调用者，可以采用自己定义的布局
            int layout = layoutsAndIds[0];
            contentContainer = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(layout, null);
            // 初始化按钮
            int btnId = layoutsAndIds[1];
            // A custom layout must contain the given button id, since tipButton is used without a
            // null check.
            tipButton = (Button) contentContainer.findViewById(btnId);
            tipButton.setOnClickListener(buttonClickListener);

            int closeId = layoutsAndIds[2];
            // A close id of -1 means the layout has no close view; any other id gets a
            // CloseClickListener.
            if (closeId != -1) {
                contentContainer.findViewById(closeId)
                        .setOnClickListener(new CloseClickListener(this));
            }
        } else {

            contentContainer = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.opt_download_remind_dialog, null);
            // 初始化按钮
            tipButton = (Button) contentContainer.findViewById(R.id.btn);
            tipButton.setOnClickListener(buttonClickListener);
        }

        // Width comes from a dimension resource, while height wraps the content.
        int dialogWidth = ctx.getResources().getDimensionPixelSize(
                R.dimen.opt_recomm_dialog_width);
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        setContentView(contentContainer, lp);
        // CancelListener reads the listener field at cancel time, so a listener set later through
        // setListener still receives cancels.
        setOnCancelListener(new CancelListener(this));
    }

    /**
     * 设置监听器
     */
    public final void setListener(RemindDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 显示提醒
     */
    public final void showTip(OptMsgBase msg, OptMsgAction action, View event) {

        // 设置视图
        addTip(msg, action, null, null);
    }

    /**
     * 添加提醒
     * 
     * @param action 优化动作
     * @param contentView 自定义内容View, default = null
     * @param buttonLabel 按钮文案， default = null
     */
    public final void addTip(OptMsgBase msg, OptMsgAction action, View contentView,
            String buttonLabel) {

        // use the default content view when none is given
        View tipView = contentView == null ? buildTipContent(msg, action) : contentView;

        // Prepend tipView to the first of contentContainer
        contentContainer.addView(tipView, 0, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // An empty label falls back to the action's button text, and if that is empty too the
        // button keeps its current text.
        buttonLabel = TextUtils.isEmpty(buttonLabel) ? action.getTipBtnText() : buttonLabel;
        if (!TextUtils.isEmpty(buttonLabel)) {
            tipButton.setText(buttonLabel);
        }
    }

    /**
     * 构造提醒Dialog内容部分
     */
    private View buildTipContent(OptMsgBase msg, OptMsgAction action) {

        // 内容部分
        Context ctx = getContext();
        // Each call inflates a fresh content view, so repeated addTip calls stack several tips in
        // the container.
        View content = LayoutInflater.from(ctx).inflate(
                R.layout.opt_download_remind_dialog_content, null);
        ImageView ivImgs = (ImageView) content.findViewById(R.id.ivImgs);
        TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
        UnScrollListView lvDetail = (UnScrollListView) content
                .findViewById(R.id.lvDetail);

        tvTitle.setText(action.getTipTitle());
        List<String> tips = splitTips(action.getTipContent());
        TipContentAdapter adapter = new TipContentAdapter(ctx, tips);
        lvDetail.setAdapter(adapter);

        // Start to download images
        String tipUrls = action.getTipImgUrls();
        if (!TextUtils.isEmpty(tipUrls)) {

            // Only the first '|'-separated address is used, so a|b loads a.
            String[] urls = tipUrls.split("\\|");
            String tipUrl = urls.length > 0 ? urls[0] : null;
            Bitmap userBitmap = null;
            // An icon OptManager already holds is loaded first. If that gives no usable bitmap,
            // the load is repeated, but only while the network is connected.
            if (OptManager.getInstance().hasIcon(tipUrl)) {
                userBitmap = OptManager.getInstance().loadIcon(0, msg, tipUrl, null,
                        ivImgs, true, true);
            }
            if (userBitmap == null || userBitmap.isRecycled()) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    OptManager.getInstance().loadIcon(0, msg, tipUrl, null,
                            ivImgs, true, true);
                }
            }
        }
        return content;
    }

    private static List<String> splitTips(String content) {

        List<String> splits;
        // Empty or null content yields an empty, modifiable list.
        if (TextUtils.isEmpty(content)) {
            splits = new ArrayList<String>();
        } else {

            // sQQ更新微信，提升50%运气|朋友圈神器
            List<String> list = Arrays.asList(content.split("\\|"));
            // Copying into an ArrayList gives a resizable list rather than the fixed-size view
            // from Arrays.asList.
            splits = new ArrayList(list);
        }
        return splits;
    }
}
